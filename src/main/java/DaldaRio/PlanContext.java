package DaldaRio;

/** One table scan of a plan: the connection, the table, the query pushed to it, the execution it belongs to. */
final class PlanContext {
	private final ConnectionProps props;
	private final TableSource table;
	private final QueryNode pushed;
	private final ExecutionContext context;
	private final ColumnDef[] columns;

	PlanContext(ConnectionProps props, TableSource table, QueryNode pushed, ExecutionContext context, ColumnDef[] columns) {
		this.props = props;
		this.columns = columns;
		this.table = table;
		this.pushed = pushed;
		this.context = context;
	}

	ConnectionProps getProps() {
		return props;
	}

	String getTableName() {
		return table.getName();
	}

	/** The alias or table name the query's columns are qualified with. */
	String getQualifier() {
		return table.getAlias() != null ? table.getAlias() : table.getName();
	}

	QueryNode getQuery() {
		return pushed;
	}

	/** The table's columns as the plan read them, null where the scan reads the count alone. */
	ColumnDef[] getColumns() {
		return columns;
	}

	ExecutionContext getContext() {
		return context;
	}
}
