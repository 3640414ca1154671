/*
 * Loads a table's column definitions through ResourceFiles, writes them as rows of a columns
 * ResultWriter, and turns each written row into a Column.
 */
package DaldaRio;

import java.util.ArrayList;

/** Reads the columns of an internal table from its schema file (one column a definition block). */
public class ResourceLoader {
	public static ArrayList<MetadataDefinition.Column> load(String table, String catalog, String schema, String file, ConnectionProps props) throws ServiceException {
		ResultWriter w = new ResultWriter(props, "columns", null);
		ResourceFiles.writeDefinitions(ResourceFiles.loadDefinitions(catalog, schema, file, props, false), w);
		ArrayList<MetadataDefinition.Column> out = new ArrayList<MetadataDefinition.Column>();
		for (AttributeMap m : w.getWrittenRows()) {
			MetadataDefinition.Column c = new MetadataDefinition.Column();
			// Each attribute of the row becomes a property of the Column; owner and catalog are
			// then set from the arguments.
			for (java.util.Map.Entry<String, String> e : m.getAttributes().entrySet()) c.setProperty(e.getKey(), e.getValue());
			c.setOwner(table);
			c.setCatalog(catalog);
			out.add(c);
		}
		return out;
	}
}
