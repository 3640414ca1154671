package DaldaRio;

/** The kinds of criteria pass the engine runs. */
enum ProcessType {
	MinimizeCriteria
}
