package DaldaRio;

import java.util.List;

/** A check of a statement before it runs; what it finds goes to problems. */
abstract class QueryChecker {
	protected final QueryProblemType type;
	protected final SelectScope scope;
	protected final List<Exception> problems;

	QueryChecker(QueryProblemType type, SelectScope scope, List<Exception> problems) {
		this.type = type;
		this.scope = scope;
		this.problems = problems;
	}

	protected abstract boolean appliesTo(QueryNode node);

	public abstract void check(QueryNode query, VisitorState state);

	protected boolean isSelectNode(QueryNode node) {
		return node instanceof SelectNode;
	}
}
