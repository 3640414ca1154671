package DaldaRio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Table definitions in text: name=value lines (\n and \\ escaped), tables separated by an empty line. Schema files
 * (*.rsd) are read from the Location directory, one subdirectory a schema.
 */
public class ResourceFiles {
	/** The definitions in the files of the schema's directory whose names match the pattern (% wildcard), or null. */
	public static String loadDefinitions(String catalog, String schema, String pattern, ConnectionProps props, boolean tables) throws ServiceException {
		String location = props.getProperty("Location");
		File[] files = location == null ? null : new File(location, schema).listFiles();
		if (files == null) return null;
		StringBuilder sb = new StringBuilder();
		try {
			for (File f : files)
				if (ConnectionProps.like(f.getName(), pattern)) sb.append(new String(Files.readAllBytes(f.toPath()), "UTF-8")).append("\n\n");
		} catch (IOException e) {
			throw new ServiceException("Could not read the schema files in " + location + ": " + e.getMessage(), e);
		}
		return sb.toString();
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
