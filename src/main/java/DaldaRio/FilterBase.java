package DaldaRio;

import java.util.Hashtable;

/**
 * Walks the WHERE of a statement node by node (visitExpression says whether to go into a node's parts); subclasses
 * record the comparisons of columns with values as criteria and add clauses of their own.
 */
abstract class FilterBase {
	protected final DataContext context;
	protected final SchemaContext schema;
	protected final Criteria criteria = new Criteria();

	FilterBase(DataContext context, SchemaContext schema) {
		this.context = context;
		this.schema = schema;
	}

	public void visitSelect(Statement select) throws ServiceException {
		QueryNode q = select.getBody().getSource();
		if (q == null || q.getWhere() == null) return;
		walk(q.getWhere(), q instanceof SelectNode ? ((SelectNode) q).getFrom() : null);
	}

	private void walk(ExpressionNode e, SelectBuilder builder) {
		if (visitExpression(e, builder)) for (ExpressionNode c : e.children()) if (c != null) walk(c, builder);
	}

	/** True to go on into the node's parts. */
	public boolean visitExpression(ExpressionNode exp, SelectBuilder builder) {
		return true;
	}

	/** Whether a comparison may hold where the column has no value (IS NULL / IS NOT NULL). */
	protected boolean isNullableComparison(SimpleComparison compare, SelectBuilder builder) {
		return isNullOperator(compare.getOperator());
	}

	protected boolean isNullOperator(CompareOperator op) {
		return op == CompareOperator.IS || op == CompareOperator.IS_NOT;
	}

	/** The criteria found, by normalized column name. */
	static final class Criteria {
		private final Hashtable<String, RowValue> values = new Hashtable<String, RowValue>();

		boolean hasCriterion(String name) {
			return values.containsKey(StringUtils.normalizeName(name));
		}

		RowValue getCriterion(String name) {
			return values.get(StringUtils.normalizeName(name));
		}

		void addCriterion(String name, RowValue value) {
			values.put(StringUtils.normalizeName(name), value);
		}
	}

	/**
	 * A clause a filter adds to a query: columns to select from a reference table mapped to the query's columns with
	 * a WHERE over that table, or a filter (text or condition) of its own.
	 */
	static final class Clause {
		final String[] select;
		final String table;
		final String[] map;
		final String[] where;
		final String text;
		final FilterSpec filter;

		Clause(String[] select, String table, String[] map, String[] where) {
			this(select, table, map, where, null, null);
		}

		Clause(String select, String table, String map, String text) {
			this(null, table, null, null, text, null);
		}

		Clause(String[] select, String table, String[] map, FilterSpec filter) {
			this(select, table, map, null, null, filter);
		}

		private Clause(String[] select, String table, String[] map, String[] where, String text, FilterSpec filter) {
			this.select = select;
			this.table = table;
			this.map = map;
			this.where = where;
			this.text = text;
			this.filter = filter;
		}
	}
}
