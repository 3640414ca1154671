/*
 * Evaluates AND, OR and NOT over filter operands with SQL's three-valued logic, where a null
 * result stands for unknown. rewrite passes each child through the caller's function before the
 * node itself.
 */
package DaldaRio;

import java.util.function.UnaryOperator;

/** left AND right, left OR right, NOT left (right null), with SQL's three-valued logic. */
class LogicalExpression extends FilterSpec {
	protected final FilterSpec left;
	protected final LogicalOperator operator;
	protected final FilterSpec right;

	LogicalExpression(FilterSpec left, LogicalOperator operator, FilterSpec right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	FilterSpec getLeft() {
		return left;
	}

	FilterSpec getRight() {
		return right;
	}

	LogicalOperator getOperator() {
		return operator;
	}

	@Override
	ExpressionNode[] children() {
		// A Not node has no right operand, so only the left child is listed.
		return right == null ? new ExpressionNode[] { left } : new ExpressionNode[] { left, right };
	}

	@Override
	ExpressionNode rewrite(UnaryOperator<ExpressionNode> f) {
		FilterSpec l = (FilterSpec) left.rewrite(f), r = right == null ? null : (FilterSpec) right.rewrite(f);
		// The node itself is reused when neither child changed, so an unchanged tree keeps its
		// identity.
		return f.apply(l == left && r == right ? this : new CompoundFilter(l, operator, r));
	}

	@Override
	Object eval(EvalContext ctx) throws Exception {
		Boolean l = (Boolean) left.eval(ctx);
		if (operator == LogicalOperator.Not) return l == null ? null : !l;
		// A FALSE left settles AND and a TRUE left settles OR, so the right side is never
		// evaluated then.
		if (operator == LogicalOperator.And ? Boolean.FALSE.equals(l) : Boolean.TRUE.equals(l)) return l;
		Boolean r = (Boolean) right.eval(ctx);
		if (operator == LogicalOperator.And ? Boolean.FALSE.equals(r) : Boolean.TRUE.equals(r)) return r;
		// Neither side settled it, so the result is unknown if either side is null. Otherwise both
		// sides equal l. For example, AND of TRUE and null gives null.
		return l == null || r == null ? null : l;
	}
}
