package DaldaRio;

import java.util.Map;
import java.util.TreeMap;

/** One metadata row (a table or a column) as the metadata runs write it: named attributes, names case-insensitive. */
public class AttributeMap {
	private final TreeMap<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public AttributeMap(Map<String, String> values) {
		attributes.putAll(values);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	/** The column's name for a column row, else the table's. */
	public String getName() {
		return attributes.containsKey("ColumnName") ? attributes.get("ColumnName") : attributes.get("TableName");
	}

	/** The table the row belongs to. */
	public String getOwner() {
		return attributes.get("TableName");
	}

	public String getSchemaName() {
		return attributes.get("BaseSchemaName");
	}

	public String getCatalog() {
		return attributes.get("BaseCatalogName");
	}

	/** TABLE or VIEW. */
	public String getType() {
		return attributes.get("TableType");
	}

	/** An attribute (the name the query builders call). */
	public String getProperty(String name) {
		return getAttribute(name);
	}

	public String getSchema() {
		return getSchemaName();
	}
}
