/*
 * Holds one comparison between a left expression and either a right expression or a value list,
 * and evaluates it with SQL's three-valued logic, where null stands for unknown. negate and
 * rewrite build new Comparison nodes from the same parts rather than changing this one. children
 * lists the operands in left, right, values order.
 */
package DaldaRio;

import java.util.List;
import java.util.function.UnaryOperator;

/** left op right; IN / NOT IN compare left with a list of values, IS / IS NOT with NULL. */
class SimpleComparison extends FilterSpec {
	protected final ExpressionNode left;
	protected final CompareOperator operator;
	protected final ExpressionNode right;
	protected final List<ExpressionNode> values;

	SimpleComparison(ExpressionNode left, CompareOperator operator, ExpressionNode right) {
		this(left, operator, right, null);
	}

	protected SimpleComparison(ExpressionNode left, CompareOperator operator, ExpressionNode right, List<ExpressionNode> values) {
		this.left = left;
		this.operator = operator;
		this.right = right;
		this.values = values;
	}

	ExpressionNode getLeft() {
		return left;
	}

	ExpressionNode getRight() {
		return right;
	}

	CompareOperator getOperator() {
		return operator;
	}

	List<ExpressionNode> getValues() {
		return values;
	}

	/** The same comparison with its operator negated. */
	Comparison negate() {
		CompareOperator[] ops = CompareOperator.values();
		// At each operator's ordinal the table holds the ordinal of the operator used in its
		// place, so it depends on the declaration order of CompareOperator.
		int[] not = { 1, 0, 5, 4, 3, 2, 7, 6, 9, 8, 11, 10 };
		return new Comparison(left, ops[not[operator.ordinal()]], right, values);
	}

	@Override
	ExpressionNode[] children() {
		java.util.ArrayList<ExpressionNode> c = new java.util.ArrayList<ExpressionNode>();
		c.add(left);
		// Right is absent for IN lists, and values is null for every other operator, so either one
		// may be skipped.
		if (right != null) c.add(right);
		if (values != null) c.addAll(values);
		return c.toArray(new ExpressionNode[0]);
	}

	@Override
	ExpressionNode rewrite(UnaryOperator<ExpressionNode> f) {
		List<ExpressionNode> v = null;
		if (values != null) {
			v = new java.util.ArrayList<ExpressionNode>();
			for (ExpressionNode e : values) v.add(e.rewrite(f));
		}
		// The operands are rewritten first and f is applied last to the rebuilt node, so f sees
		// children that are already rewritten.
		return f.apply(new Comparison(left.rewrite(f), operator, rewrite(right, f), v));
	}

	@Override
	Object eval(EvalContext ctx) throws Exception {
		Object l = left.eval(ctx);
		switch (operator) {
		case IS: return l == null;
		case IS_NOT: return l != null;
		case IN:
		case NOT_IN:
			// A null left gives unknown; otherwise a match decides at once, and with no match a
			// null item makes the answer unknown: 3 IN (1, NULL) is null, 3 IN (3, NULL) is true,
			// 3 NOT IN (1, 2) is true.
			if (l == null) return null;
			boolean unknown = false;
			for (ExpressionNode e : values) {
				Object r = e.eval(ctx);
				if (r == null) unknown = true;
				else if (OperandCoercer.compare(l, r, ctx.caseSensitive) == 0) return operator == CompareOperator.IN;
			}
			return unknown ? null : operator == CompareOperator.NOT_IN;
		default:
			Object r = right.eval(ctx);
			if (l == null || r == null) return null;
			if (operator == CompareOperator.LIKE || operator == CompareOperator.NOT_LIKE)
				return OperandCoercer.like(OperandCoercer.coerceString(l, ""), OperandCoercer.coerceString(r, ""), ctx.caseSensitive) == (operator == CompareOperator.LIKE);
			int c = OperandCoercer.compare(l, r, ctx.caseSensitive);
			switch (operator) {
			case EQUAL: return c == 0;
			case NOT_EQUAL: return c != 0;
			case SMALLER: return c < 0;
			case SMALLER_EQUAL: return c <= 0;
			case BIGGER: return c > 0;
			default: return c >= 0;
			}
		}
	}
}
