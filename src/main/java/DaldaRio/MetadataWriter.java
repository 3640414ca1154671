package DaldaRio;

import java.util.List;

/** Writes metadata rows: columns to a run's writer, and copies of a describe row. */
public class MetadataWriter {
	public static void writeColumns(List<ColumnInfo> columns, ResultWriter writer) {
		for (ColumnInfo c : columns) {
			for (java.util.Map.Entry<String, String> e : c.getAttributes().getAttributes().entrySet())
				writer.setValue(e.getKey(), e.getValue());
			writer.writeRow();
		}
	}

	/** Copies the values of one row into another. */
	public static void writeMetadata(ResultRow from, ResultRow to) {
		if (from != null) for (java.util.Map.Entry<String, String> e : from.toMap().entrySet()) to.setValue(e.getKey(), e.getValue());
	}
}
