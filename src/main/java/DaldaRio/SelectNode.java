/*
 * Represents one SELECT block built by the parser, holding its select list, filters, grouping,
 * FROM item and its TOP, hints and INTO parts, while order-by, limit and offset are assigned to
 * fields of QueryExpression. The setters replace whole parts of this node in place. clone makes a
 * separate node, so later setter calls on either node leave the other's fields unchanged.
 */
package DaldaRio;

/** SELECT [DISTINCT] items [FROM item] [WHERE] [GROUP BY] [HAVING] [ORDER BY] [LIMIT] [OFFSET]. */
final class SelectNode extends QueryExpression {
	private NodeList<ColumnRef> columns;
	private FilterSpec where;
	private NodeList<ColumnRef> groupBy;
	private FilterSpec having;
	private SelectBuilder from;
	private boolean distinct;
	private final String hints;
	private final String into;
	private final QueryClause top;

	SelectNode(NodeList<ColumnRef> columns, NodeContext context, FilterSpec where, NodeList<OrderExpression> orderBy,
			NodeList<ColumnRef> groupBy, FilterSpec having, SelectBuilder from, String hints, String into,
			QueryClause limit, QueryClause offset, boolean distinct, QueryClause top) {
		super(context);
		this.columns = columns;
		this.where = where;
		this.orderBy = orderBy;
		this.groupBy = groupBy;
		this.having = having;
		this.from = from;
		this.hints = hints;
		this.into = into;
		this.limit = limit;
		this.offset = offset;
		this.distinct = distinct;
		this.top = top;
	}

	/** The select items. */
	NodeList<ColumnRef> getColumns() {
		return columns;
	}

	void setColumns(NodeList<ColumnRef> columns) {
		this.columns = columns;
	}

	@Override
	ResultColumnList getSelectList() {
		// A new ResultColumnList is made from the columns on each call.
		return new ResultColumnList(columns);
	}

	@Override
	FilterSpec getWhere() {
		return where;
	}

	void setWhere(FilterSpec where) {
		this.where = where;
	}

	FilterSpec getHaving() {
		return having;
	}

	void setHaving(FilterSpec having) {
		this.having = having;
	}

	/** The GROUP BY items. */
	NodeList<ColumnRef> getGroupBy() {
		return groupBy;
	}

	/** Sets GROUP BY and HAVING. */
	void setGroupBy(NodeList<ColumnRef> groupBy, FilterSpec having) {
		this.groupBy = groupBy;
		this.having = having;
	}

	SelectBuilder getFrom() {
		return from;
	}

	void setFrom(SelectBuilder from) {
		this.from = from;
	}

	/** DISTINCT. */
	boolean isDistinct() {
		return distinct;
	}

	void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	/** The node context. */
	NodeContext getContext() {
		return context;
	}

	/** The hints. */
	String getHints() {
		return hints;
	}

	/** The INTO table. */
	String getInto() {
		return into;
	}

	/** TOP n. */
	QueryClause getTop() {
		return top;
	}

	@Override
	TableSource getTable() {
		// Null when there is no FROM, and also for a derived table, whose SelectBuilder has no
		// source.
		return from == null ? null : from.getSource();
	}

	@Override
	public Object clone() {
		// New NodeList objects are built from the columns, order-by and group-by lists, while
		// where, having, from and the clause objects are passed on as they are.
		return new SelectNode(new NodeList<ColumnRef>(columns), context, where, new NodeList<OrderExpression>(orderBy),
				new NodeList<ColumnRef>(groupBy), having, from, hints, into, limit, offset, distinct, top);
	}
}
