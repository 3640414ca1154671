package DaldaRio;

/** The connectives of a filter. */
enum LogicalOperator {
	And, Or, Not
}
