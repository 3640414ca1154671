package DaldaRio;

/** A condition (WHERE, HAVING): evaluates to TRUE, FALSE or null for unknown. */
abstract class FilterSpec extends ExpressionNode {
	/** True only where the condition holds; unknown counts as not holding. */
	boolean test(EvalContext ctx) throws Exception {
		return Boolean.TRUE.equals(eval(ctx));
	}
}
