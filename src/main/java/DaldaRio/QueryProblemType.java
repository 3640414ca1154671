package DaldaRio;

/** The kinds of problem the engine's checks report. */
enum QueryProblemType {
	ConstantColumn
}
