package DaldaRio;

import java.util.List;

/** A comparison as the parser reads it (the form the query builders push to the server). */
final class Comparison extends SimpleComparison {
	Comparison(ExpressionNode left, CompareOperator operator, ExpressionNode right, List<ExpressionNode> values) {
		super(left, operator, right, values);
	}
}
