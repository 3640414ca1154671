package DaldaRio;

import java.util.List;

/** A pass over a select's criteria: simple ones (a WHERE over a table) or nested ones (over a derived table). */
abstract class CriteriaVisitorBase {
	protected final ProcessType type;
	protected final SelectScope scope;
	protected final List<Exception> errors;
	protected final VisitorState state;

	CriteriaVisitorBase(ProcessType type, SelectScope scope, List<Exception> errors) {
		this.type = type;
		this.scope = scope;
		this.errors = errors;
		this.state = scope.getState();
	}

	protected boolean isSimpleCriteria(QueryNode q) {
		return q instanceof SelectNode && q.getWhere() != null && !isNestedCriteria(q);
	}

	protected boolean isNestedCriteria(QueryNode q) {
		return q instanceof SelectNode && q.getWhere() != null && ((SelectNode) q).getFrom() != null && ((SelectNode) q).getFrom().getQuery() != null;
	}

	protected abstract boolean accepts(QueryNode query);

	public abstract void visit(QueryNode query, VisitorState state);
}
