package DaldaRio;

/** Tests over a select list. */
final class ColumnUtils {
	static boolean isAggregate(ExpressionNode e) {
		return e.any(n -> n instanceof ColumnExpression && ((ColumnExpression) n).isAggregate());
	}

	/** True if an item holds an aggregate. */
	static boolean hasAggregate(java.util.List<? extends ExpressionNode> items) {
		for (ExpressionNode e : items) if (e != null && isAggregate(e)) return true;
		return false;
	}

	/** True if an item holds an aggregate or is a *. */
	static boolean hasAggregateOrStar(java.util.List<? extends ColumnRef> items) {
		for (ColumnRef e : items) if ("*".equals(e.getName()) && !e.isComputed()) return true;
		return hasAggregate(items);
	}
}
