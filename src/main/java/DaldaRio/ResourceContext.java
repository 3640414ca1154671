package DaldaRio;

/**
 * What an operation runs for: the statement (none for metadata runs), once known, its table's metadata, and the rows an
 * INSERT or UPDATE got back from the server.
 */
public class ResourceContext {
	private final QueryNode source;
	private TableMeta meta;
	private ResultCursor generatedKeys;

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

	public ResultCursor getGeneratedKeys() {
		return generatedKeys;
	}

	public void setGeneratedKeys(ResultCursor generatedKeys) {
		this.generatedKeys = generatedKeys;
	}
}
