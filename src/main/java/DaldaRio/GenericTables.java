package DaldaRio;

import java.util.LinkedHashMap;
import java.util.Map;

/** Tables defined in text (ResourceFiles' definition format), as ChildTableMetadataBuilder keeps the custom ones. */
public class GenericTables {
	/** One table: its name, place, type, description and other: properties. */
	public static class Table {
		private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

		public void setName(String name) {
			values.put("TableName", name);
		}

		public void setCatalogName(String catalog) {
			values.put("BaseCatalogName", catalog);
		}

		public void setSchemaName(String schema) {
			values.put("BaseSchemaName", schema);
		}

		public void setTableType(String type) {
			values.put("TableType", type);
		}

		public void setDescription(String description) {
			values.put("Description", description);
		}

		public void setProperty(String name, String value) {
			values.put(name, value);
		}

		public String getProperty(String name) {
			return values.get(name);
		}

		/** The table in ResourceFiles' definition format. */
		public String toDefinition() {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : values.entrySet())
				if (e.getValue() != null) sb.append(e.getKey()).append('=').append(e.getValue().replace("\\", "\\\\").replace("\n", "\\n")).append('\n');
			return sb.toString();
		}
	}
}
