package DaldaRio;

/** Moves each NOT of a filter down to its comparisons (NOT (a = 1 OR b IS NULL) -> a <> 1 AND b IS NOT NULL), so more of it can go to the server. */
final class AggregateFilterRewriter {
	private FilterSpec result;

	/** True if the filter changed; getResult() holds the rewritten filter. */
	boolean rewrite(FilterSpec filter) {
		result = push(filter, false);
		return result != filter;
	}

	Object getResult() {
		return result;
	}

	private static FilterSpec push(FilterSpec f, boolean negate) {
		if (f instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) f;
			if (l.getOperator() == LogicalOperator.Not) return push(l.getLeft(), !negate);
			FilterSpec a = push(l.getLeft(), negate), b = push(l.getRight(), negate);
			if (!negate && a == l.getLeft() && b == l.getRight()) return f;
			return new CompoundFilter(a, negate == (l.getOperator() == LogicalOperator.And) ? LogicalOperator.Or : LogicalOperator.And, b);
		}
		return negate ? ((SimpleComparison) f).negate() : f;
	}
}
