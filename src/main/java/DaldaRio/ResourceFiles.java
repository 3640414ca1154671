package DaldaRio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Table definitions in text: name=value lines (\n and \\ escaped), tables separated by an empty line. Schema files
 * (*.rsd) are read from the Location directory, one subdirectory a schema, and the driver's own views (INTERNAL, in
 * this package's resources) belong to every schema. A file of a view holds its table block, then one block a column.
 */
public class ResourceFiles {
	static final String[] INTERNAL = { "Finders.rsd" };

	/**
	 * The definitions in the files of the schema's directory and the internal ones whose names match the pattern
	 * (% wildcard): with tables, each file's first block (given the schema and catalog), else its column blocks; or null.
	 */
	public static String loadDefinitions(String catalog, String schema, String pattern, ConnectionProps props, boolean tables) throws ServiceException {
		String location = props.getProperty("Location");
		File[] files = location == null ? null : new File(location, schema).listFiles();
		StringBuilder sb = new StringBuilder();
		try {
			for (File f : files == null ? new File[0] : files)
				if (OperandCoercer.like(f.getName(), pattern, false)) sb.append(part(new String(Files.readAllBytes(f.toPath()), "UTF-8"), tables, catalog, schema));
			for (String name : INTERNAL)
				if (OperandCoercer.like(name, pattern, false))
					try (java.io.InputStream in = ResourceFiles.class.getResourceAsStream(name)) {
						sb.append(part(new String(in.readAllBytes(), "UTF-8"), tables, catalog, schema));
					}
		} catch (IOException e) {
			throw new ServiceException("Could not read the schema files in " + location + ": " + e.getMessage(), e);
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static String part(String text, boolean tables, String catalog, String schema) {
		String[] blocks = text.replace("\r", "").trim().split("\n\\s*\n", 2);
		if (!tables) return (blocks.length > 1 ? blocks[1] : "") + "\n\n";
		return blocks[0] + "\nBaseSchemaName=" + schema + "\nBaseCatalogName=" + catalog + "\n\n";
	}

	/** Writes each table of the definitions as a row. */
	public static void writeDefinitions(String definitions, ResultWriter writer) {
		if (StringUtils.isEmpty(definitions)) return;
		for (String block : definitions.replace("\r", "").split("\n\\s*\n")) {
			boolean any = false;
			for (String line : block.split("\n")) {
				int eq = line.indexOf('=');
				if (eq <= 0) continue;
				writer.setValue(line.substring(0, eq).trim(), line.substring(eq + 1).replace("\\n", "\n").replace("\\\\", "\\"));
				any = true;
			}
			if (any) writer.writeRow();
		}
	}
}
