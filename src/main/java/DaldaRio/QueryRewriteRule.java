package DaldaRio;

import java.util.List;

/** A rewrite of a statement that applies where matches() says so. */
abstract class QueryRewriteRule {
	protected final RuleType type;
	protected final SelectScope scope;
	protected final List<Exception> errors;

	QueryRewriteRule(RuleType type, SelectScope scope, List<Exception> errors) {
		this.type = type;
		this.scope = scope;
		this.errors = errors;
	}

	protected abstract boolean matches(QueryNode node);

	public abstract void apply(QueryNode node, VisitorState state);
}
