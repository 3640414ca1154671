/*
 * Joins two query expressions with UNION or UNION ALL, and reports the left side's columns as its
 * own.
 */
package DaldaRio;

/** left UNION [ALL] right, with the ORDER BY / LIMIT that follow it. */
final class UnionNode extends QueryExpression {
	private QueryExpression left;
	private QueryExpression right;
	private final boolean all;

	UnionNode(NodeContext context, QueryExpression left, QueryExpression right, boolean all) {
		super(context);
		this.left = left;
		this.right = right;
		this.all = all;
	}

	QueryExpression getLeft() {
		return left;
	}

	QueryExpression getRight() {
		return right;
	}

	boolean isAll() {
		return all;
	}

	@Override
	ResultColumnList getSelectList() {
		return left.getSelectList();
	}

	@Override
	public Object clone() {
		// Clones both sides. orderBy gets a new NodeList built from this one, while limit and
		// offset carry over as they are.
		UnionNode u = new UnionNode(context, (QueryExpression) left.clone(), (QueryExpression) right.clone(), all);
		u.orderBy = new NodeList<OrderExpression>(orderBy);
		u.limit = limit;
		u.offset = offset;
		return u;
	}
}
