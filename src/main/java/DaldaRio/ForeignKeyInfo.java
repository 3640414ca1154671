package DaldaRio;

/** A foreign key of a child table: its column, and the key column of the parent table it points at. */
public class ForeignKeyInfo {
	public final ColumnDef column;
	public final ColumnDef referenced;

	public ForeignKeyInfo(ColumnDef column, ColumnDef referenced) {
		this.column = column;
		this.referenced = referenced;
	}
}
