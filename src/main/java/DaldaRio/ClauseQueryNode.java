package DaldaRio;

import java.util.List;

/** A statement with ORDER BY, LIMIT and OFFSET clauses. */
abstract class ClauseQueryNode extends QueryNode {
	protected NodeList<OrderExpression> orderBy = new NodeList<OrderExpression>();
	protected QueryClause limit;
	protected QueryClause offset;

	ClauseQueryNode(NodeContext context) {
		super(context);
	}

	/** The ORDER BY items. */
	NodeList<OrderExpression> getOrderByItems() {
		return orderBy;
	}

	void setOrderByItems(NodeList<OrderExpression> orderBy) {
		this.orderBy = orderBy;
	}

	void setLimit(QueryClause limit) {
		this.limit = limit;
	}

	void setOffset(QueryClause offset) {
		this.offset = offset;
	}

	Integer getLimit() throws ServiceException {
		return limit == null ? null : limit.getValue(0);
	}

	Integer getOffset() throws ServiceException {
		return offset == null ? null : offset.getValue(0);
	}

	/** The ORDER BY as column bindings, or null unless every item names a plain column. */
	List<ColumnBinding> getOrderBy() {
		if (orderBy == null || orderBy.isEmpty()) return null;
		List<ColumnBinding> l = new java.util.ArrayList<ColumnBinding>();
		for (OrderExpression o : orderBy) {
			if (!(o.getExpression() instanceof ColumnRef) || ((ColumnRef) o.getExpression()).isComputed()) return null;
			l.add(new ColumnBinding(((ColumnRef) o.getExpression()).getName(), o.getDirection()));
		}
		return l;
	}
}
