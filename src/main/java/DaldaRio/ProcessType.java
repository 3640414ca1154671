package DaldaRio;

enum ProcessType {
	MinimizeCriteria
}
