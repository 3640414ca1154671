/*
 * Holds a fixed value that eval returns unchanged, whatever context it is given.
 */
package DaldaRio;

/** A constant value. */
class LiteralExpression extends ExpressionNode {
	protected Object value;

	LiteralExpression(Object value) {
		this.value = value;
	}

	Object getValue() {
		return value;
	}

	@Override
	Object eval(EvalContext ctx) throws Exception {
		return value;
	}
}
