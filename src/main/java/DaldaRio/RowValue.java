package DaldaRio;

/** A named value (naming, for ViewName, the view getName() gives) for a request (a query parameter, a path id, a column's new value) with its operator and column. */
public class RowValue extends ViewReference {
	private String paramName;
	private CompareOperator operator;
	private ColumnDef column;
	private int type = java.sql.Types.VARCHAR;
	private java.util.List<String> values;

	/** An empty value the filters fill with the setters. */
	public RowValue() {
		super(null);
	}

	public RowValue(String name, String value, CompareOperator operator, ColumnDef column) {
		super(value);
		this.paramName = name;
		this.operator = operator;
		this.column = column;
	}

	public String getValue() {
		return name;
	}

	public void setValue(String value) {
		name = value;
	}

	public void setName(String name) {
		paramName = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOperator(CompareOperator operator) {
		this.operator = operator;
	}

	/** The values of an IN list, when there are several. */
	public java.util.List<String> getValues() {
		return values;
	}

	public CompareOperator getOperator() {
		return operator;
	}

	public ColumnDef getColumn() {
		return column;
	}
}
