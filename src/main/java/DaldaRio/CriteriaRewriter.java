package DaldaRio;

import java.util.List;

/** Reduces the criteria of a select over a derived table (the derived table's own are reduced as a select of their own). */
final class CriteriaRewriter extends TreeVisitor {
	CriteriaRewriter(TreeVisitor next, List<Exception> errors) {
		super(next, errors);
	}

	void rewrite(QueryNode query, VisitorState own, VisitorState state) {
		try {
			SelectNode s = (SelectNode) query;
			s.setWhere(QueryRunner.minimize(s.getWhere(), state.caseSensitive));
		} catch (Exception e) {
			errors.add(e);
		}
	}

	@Override
	public void visit(QueryNode node, SelectScope scope, VisitorState state) {
		rewrite(node, scope.getState(), state);
	}
}
