package DaldaRio;

import java.util.List;

/** Takes a pass into the derived table of a select: the pass (next) visits the query in its FROM first. */
final class ColumnRewriter extends TreeVisitor {
	private final SelectScope scope;
	private final VisitorState state;

	ColumnRewriter(TreeVisitor next, List<Exception> errors, SelectScope scope, VisitorState state) {
		super(next, errors);
		this.scope = scope;
		this.state = state;
	}

	void rewrite(QueryNode node) throws Exception {
		visit(node, scope, state);
	}

	@Override
	public void visit(QueryNode node, SelectScope scope, VisitorState state) throws Exception {
		if (node instanceof SelectNode && ((SelectNode) node).getFrom() != null && ((SelectNode) node).getFrom().getQuery() != null)
			next.visit(((SelectNode) node).getFrom().getQuery(), scope, state);
	}
}
