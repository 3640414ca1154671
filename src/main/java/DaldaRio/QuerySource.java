package DaldaRio;

/** A query a table's data operation reads rows for: its table and its row limit. */
abstract class QuerySource extends ClauseQueryNode {
	QuerySource(NodeContext context) {
		super(context);
	}

	/** The LIMIT clause, or null. */
	QueryClause getCountSpec() {
		return limit;
	}
}
