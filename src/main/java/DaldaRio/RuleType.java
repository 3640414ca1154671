package DaldaRio;

enum RuleType {
	FormulaAlias
}
