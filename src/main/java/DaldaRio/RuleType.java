package DaldaRio;

/** The kinds of rewrite rule the engine runs. */
enum RuleType {
	FormulaAlias
}
