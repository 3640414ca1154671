package DaldaRio;

/** What an operation runs for: the statement (none for metadata runs) and, once known, its table's metadata. */
public class ResourceContext {
	private final QueryNode source;
	private TableMeta meta;

	public ResourceContext() {
		this(null);
	}

	public ResourceContext(QueryNode source) {
		this.source = source;
	}

	public QueryNode getSource() {
		return source;
	}

	public StatementKind getType() {
		return source == null ? StatementKind.SELECT : source.getType();
	}

	public StatementKind getQueryType() {
		return getType();
	}

	public TableMeta getMeta() {
		return meta;
	}

	public void setMeta(TableMeta meta) {
		this.meta = meta;
	}
}
