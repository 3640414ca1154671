package DaldaRio;

/** The kind of a literal value in SQL text. */
enum ValueType {
	STRING, NUMBER, NULL, PARAMETER
}
