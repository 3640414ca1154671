package DaldaRio;

/** The schema a filter works in. */
final class SchemaContext {
	private final String schema;

	SchemaContext(String schema) {
		this.schema = schema;
	}

	String getSchema() {
		return schema;
	}
}
