package DaldaRio;

/** A request to a scan executor: the query it pushes to its table. */
final class ExecutionRequest {
	private final QueryNode query;

	ExecutionRequest(QueryNode query) {
		this.query = query;
	}

	QueryNode getQuery() {
		return query;
	}

	/** The pushed query as text for the log. */
	static String describe(QueryNode q) {
		StringBuilder sb = new StringBuilder("SELECT ");
		ResultColumnList cols = q.getSelectList();
		for (int i = 0; i < cols.size(); i++) sb.append(i > 0 ? ", " : "").append(cols.get(i).getName());
		sb.append(" FROM ").append(q.getResourceName());
		if (q.getWhere() != null) sb.append(" WHERE ").append(ExpressionFormatter.getInstance().format(q.getWhere()));
		return sb.toString();
	}
}
