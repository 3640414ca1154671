package DaldaRio;

/** Gives the value a comparison puts on a column of a query: the literal it compares with (null if none). */
class ValueResolverBase {
	protected Object resolveValue(SimpleComparison comparison, SelectBuilder builder, String columnName) throws ServiceException {
		return comparison.getRight() instanceof LiteralExpression ? ((LiteralExpression) comparison.getRight()).getValue() : null;
	}
}
