package DaldaRio;

import java.util.LinkedHashMap;

/** The definition of a table's columns as RestResourceDefinition builds it from a describe answer. */
public class MetadataDefinition {
	/** One column being defined; build() gives the ColumnInfo written out. */
	public static class Column {
		private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

		public void setDatabase(String catalog) {
			values.put("BaseCatalogName", catalog);
		}

		public void setCatalog(String catalog) {
			values.put("BaseCatalogName", catalog);
		}

		public void setSchemaName(String schema) {
			values.put("BaseSchemaName", schema);
		}

		public void setOwner(String table) {
			values.put("TableName", table);
		}

		public void setName(String name) {
			values.put("ColumnName", name);
		}

		public String getName() {
			return values.get("ColumnName");
		}

		public void setType(String type) {
			values.put("TypeName", type);
		}

		/** The column's place in a JSON row (its name there, a dotted path, or @context.key). */
		public void setPath(String path) {
			values.put("other:internalname", path);
		}

		public void setDescription(String description) {
			values.put("Description", description);
		}

		public void setKey(boolean key) {
			values.put("IsKey", String.valueOf(key));
		}

		public void setRequired(boolean required) {
			values.put("IsRequired", String.valueOf(required));
		}

		/** Whether the column is only read (every column of a view, the columns of a table that take no writes). */
		public void setVisible(boolean readOnly) {
			values.put("IsReadOnly", String.valueOf(readOnly));
		}

		public void setCudEnabled(boolean enabled) {
			values.put("other:cudenabled", String.valueOf(enabled));
		}

		public void setProperty(String name, String value) {
			values.put(name, value);
		}

		public String getProperty(String name) {
			return values.get(name);
		}

		public ColumnInfo build() {
			return new ColumnInfo(new AttributeMap(values));
		}
	}
}
