package DaldaRio;

/** A column as a table definition builds it (MetadataDefinition.Column.build()). */
public class ColumnInfo extends ColumnDef {
	public ColumnInfo(AttributeMap attributes) {
		super(attributes);
	}
}
