package DaldaRio;

/** What a statement node was parsed in: the SQL text and its ? parameters in order. */
final class NodeContext {
	final String sql;
	final java.util.List<ValueNode> params = new java.util.ArrayList<ValueNode>();

	NodeContext(String sql) {
		this.sql = sql;
	}
}
