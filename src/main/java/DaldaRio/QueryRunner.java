package DaldaRio;

/** Reduces a select's WHERE before its request is built: parts without columns or parameters are worked out and folded away. */
final class QueryRunner {
	private final boolean caseSensitive;

	QueryRunner(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	void run(ResourceContext context) throws Exception {
		SelectNode s = (SelectNode) context.getSource();
		s.setWhere(minimize(s.getWhere(), caseSensitive));
	}

	/** The filter with its constant parts folded: null when it always holds, 1 = 0 when it never does. */
	static FilterSpec minimize(FilterSpec f, boolean caseSensitive) throws Exception {
		if (f == null) return null;
		Boolean v = constant(f, caseSensitive);
		if (v != null) return v ? null : new SimpleComparison(new LiteralExpression(1), CompareOperator.EQUAL, new LiteralExpression(0));
		if (!(f instanceof LogicalExpression) || ((LogicalExpression) f).getOperator() == LogicalOperator.Not) return f;
		LogicalExpression l = (LogicalExpression) f;
		FilterSpec a = minimize(l.getLeft(), caseSensitive), b = minimize(l.getRight(), caseSensitive);
		boolean and = l.getOperator() == LogicalOperator.And;
		if (a == null || b == null) return and ? (a == null ? b : a) : null;
		if (and && (isFalse(a) || isFalse(b))) return isFalse(a) ? a : b;
		if (!and && (isFalse(a) || isFalse(b))) return isFalse(a) ? b : a;
		return a == l.getLeft() && b == l.getRight() ? f : new CompoundFilter(a, l.getOperator(), b);
	}

	private static boolean isFalse(FilterSpec f) {
		return f instanceof SimpleComparison && ((SimpleComparison) f).getLeft() instanceof LiteralExpression && !(((SimpleComparison) f).getLeft() instanceof ValueNode)
				&& Integer.valueOf(1).equals(((LiteralExpression) ((SimpleComparison) f).getLeft()).getValue())
				&& Integer.valueOf(0).equals(((LiteralExpression) ((SimpleComparison) f).getRight()).getValue());
	}

	/** The value of a filter that reads no column, parameter or aggregate; null if it reads one or is unknown. */
	private static Boolean constant(FilterSpec f, boolean caseSensitive) throws Exception {
		if (f.any(n -> n instanceof ColumnRef && !((ColumnRef) n).isComputed() || n instanceof ValueNode && ((ValueNode) n).isParameter()
				|| n instanceof ColumnExpression && ((ColumnExpression) n).isAggregate()))
			return null;
		return (Boolean) f.eval(new EvalContext(new String[0], new String[0], new Object[0], caseSensitive));
	}

	/** The rows a connection's statements put into a #TEMP table (Table#TEMP); an unknown one fails. */
	static ResultRow[] getTempTableRows(ConnectionProps props, String tempTable, String childColumn, String table, boolean remove, boolean isTemp) throws ServiceException {
		java.util.List<ResultRow> rows = props.getTempTables().get(tempTable.toLowerCase());
		if (rows == null) throw new ServiceException("The temporary table '" + tempTable + "' does not exist.");
		if (remove) props.getTempTables().remove(tempTable.toLowerCase());
		return rows.toArray(new ResultRow[0]);
	}
}
