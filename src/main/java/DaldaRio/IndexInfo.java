package DaldaRio;

/** A column of a table's index: its key column, in the unique primary-key index (the metadata holds no other). */
public class IndexInfo {
	public final ColumnDef column;

	public IndexInfo(ColumnDef column) {
		this.column = column;
	}
}
