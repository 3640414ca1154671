package DaldaRio;

import java.util.List;

/** A pass over a query's tree; next is the visitor the pass hands nested queries to, errors collects what it finds. */
abstract class TreeVisitor {
	protected final TreeVisitor next;
	protected final List<Exception> errors;

	TreeVisitor(TreeVisitor next, List<Exception> errors) {
		this.next = next;
		this.errors = errors;
	}

	public abstract void visit(QueryNode node, SelectScope scope, VisitorState state) throws Exception;
}
