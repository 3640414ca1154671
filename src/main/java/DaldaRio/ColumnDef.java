package DaldaRio;

/** A column of a table as its metadata row describes it. */
public class ColumnDef {
	protected final AttributeMap attributes;

	public ColumnDef(AttributeMap attributes) {
		this.attributes = attributes;
	}

	/** A column that stands for a request parameter: its name and value. */
	public ColumnDef(String name, String value) {
		this(new AttributeMap(new java.util.HashMap<String, String>()));
		attributes.setAttribute("ColumnName", name);
		attributes.setAttribute("other:filtername", name);
		attributes.setAttribute("Value", value);
	}

	public String getName() {
		return attributes.getAttribute("ColumnName");
	}

	public String getTableName() {
		return attributes.getAttribute("TableName");
	}

	public String getAttribute(String name) {
		return attributes.getAttribute(name);
	}

	public AttributeMap getAttributes() {
		return attributes;
	}

	/** The API's type name (String, Long, Decimal, Date, DateTime ...). */
	public String getTypeName() {
		return attributes.getAttribute("TypeName");
	}

	/** The java.sql.Types code. */
	public int getDataType() {
		return TypeMapper.toSqlType(getTypeName());
	}

	public boolean isKey() {
		return StringUtils.toBoolean(getAttribute("IsKey"), false);
	}

	/** An attribute (the name the query builders call). */
	public String getProperty(String name) {
		return getAttribute(name);
	}

	/** The java.sql.Types code (the name the query builders call). */
	public int getType() {
		return getDataType();
	}

	/** Whether the column is read-only. */
	public boolean isReadOnly() {
		return StringUtils.toBoolean(getAttribute("IsReadOnly"), false);
	}

	public boolean isKeyColumn() {
		return isKey();
	}
}
