package DaldaRio;

/** Finds expressions that stand for something else and replaces them. */
interface ExpressionMatcher {
	boolean matches(ExpressionNode expression, ExpressionNode source);

	ExpressionNode replace(ExpressionNode pattern, ExpressionNode rewrite);
}
