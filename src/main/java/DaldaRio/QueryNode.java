package DaldaRio;

import java.util.List;

/** A parsed SQL statement. The select forms override the readers the data operations use; the others answer empty. */
abstract class QueryNode {
	protected NodeContext context;

	QueryNode(NodeContext context) {
		this.context = context;
	}

	public abstract void visit(NodeVisitor visitor) throws Exception;

	protected void copyFrom(QueryNode o) {
		context = o.context;
	}

	public abstract Object clone();

	StatementKind getType() {
		return StatementKind.OTHER;
	}

	FilterSpec getWhere() {
		return null;
	}

	/** The WHERE condition, as the loaders read it. */
	ExpressionNode getExpression() {
		return getWhere();
	}

	ResultColumnList getSelectList() {
		return new ResultColumnList(new NodeList<ColumnRef>());
	}

	NodeList<ColumnRef> getItems() {
		return getSelectList();
	}

	/** The table of a single-table statement, else null. */
	TableSource getTable() {
		return null;
	}

	String getResourceName() {
		TableSource t = getTable();
		return t == null ? null : t.getName();
	}

	/** The ? parameters, in order. */
	List<ValueNode> getValues() {
		return context == null ? new java.util.ArrayList<ValueNode>() : context.params;
	}
}
