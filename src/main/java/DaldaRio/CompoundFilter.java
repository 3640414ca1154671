package DaldaRio;

/** Two conditions joined by AND or OR (or one negated by NOT), as the parser builds them. */
final class CompoundFilter extends LogicalExpression {
	CompoundFilter(FilterSpec left, LogicalOperator operator, FilterSpec right) {
		super(left, operator, right);
	}
}
