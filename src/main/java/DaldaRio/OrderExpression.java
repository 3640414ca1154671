package DaldaRio;

/** One ORDER BY item: an expression or a select-list position, its direction and where NULLs go. */
final class OrderExpression {
	private final ExpressionNode expression;
	private final SortDirection direction;
	private final Boolean nullsFirst;
	private final Integer position;

	OrderExpression(ExpressionNode expression, SortDirection direction, Boolean nullsFirst, Integer position) {
		this.expression = expression;
		this.direction = direction;
		this.nullsFirst = nullsFirst;
		this.position = position;
	}

	ExpressionNode getExpression() {
		return expression;
	}

	SortDirection getDirection() {
		return direction;
	}

	/** NULLS FIRST / LAST as written, null if not; NULLs sort low by default. */
	Boolean getNullsFirst() {
		return nullsFirst;
	}

	/** The 1-based select-list position of ORDER BY n, else null. */
	Integer getPosition() {
		return position;
	}
}
