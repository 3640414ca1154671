package DaldaRio;

enum QueryProblemType {
	ConstantColumn
}
