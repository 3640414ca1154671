package DaldaRio;

import java.util.function.UnaryOperator;

/** Base of the SQL engine's expression tree: each node evaluates itself against the row in an EvalContext. */
abstract class ExpressionNode {
	abstract Object eval(EvalContext ctx) throws Exception;

	/** The direct sub-expressions. */
	ExpressionNode[] children() {
		return new ExpressionNode[0];
	}

	/** This node with its sub-expressions rewritten bottom-up through f, and then itself. */
	ExpressionNode rewrite(UnaryOperator<ExpressionNode> f) {
		return f.apply(this);
	}

	static ExpressionNode rewrite(ExpressionNode e, UnaryOperator<ExpressionNode> f) {
		return e == null ? null : e.rewrite(f);
	}

	/** True if a node in this tree passes the test. */
	boolean any(java.util.function.Predicate<ExpressionNode> test) {
		if (test.test(this)) return true;
		for (ExpressionNode c : children()) if (c != null && c.any(test)) return true;
		return false;
	}

	@Override
	public String toString() {
		return ExpressionFormatter.getInstance().format(this);
	}
}
