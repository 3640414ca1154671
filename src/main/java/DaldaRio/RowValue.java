package DaldaRio;

/** A named value (naming, for ViewName, the view getName() gives) for a request (a query parameter, a path id, a column's new value) with its operator and column. */
public class RowValue extends ViewReference {
	private final String value;
	private final CompareOperator operator;
	private final ColumnDef column;

	public RowValue(String name, String value, CompareOperator operator, ColumnDef column) {
		super(value);
		this.value = value;
		this.operator = operator;
		this.column = column;
	}

	public String getValue() {
		return value;
	}

	public CompareOperator getOperator() {
		return operator;
	}

	public ColumnDef getColumn() {
		return column;
	}

	/** The column (the name RestConnectionUtils calls). */
	public ColumnDef a() {
		return column;
	}

	/** The value (the name RestConnectionUtils calls). */
	public String d() {
		return value;
	}
}
