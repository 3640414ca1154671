package DaldaRio;

/** A comparison of two operands. */
final class SimpleComparison extends Comparison {
	SimpleComparison(ExpressionNode left, CompareOperator operator, ExpressionNode right) {
		super(left, operator, right, null);
	}
}
