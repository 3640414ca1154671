package DaldaRio;

/**
 * Turns a refused request into the error the caller sees: the table-level rules of RestConnectionUtils.childTableCache
 * (a finder the table needs ...) first, else the server's status and detail.
 */
public class ResponseHandler {
	private final String table;

	public ResponseHandler() {
		this(null);
	}

	public ResponseHandler(String table) {
		this.table = table;
	}

	public ServiceException toError(int status, String detail) {
		ColumnSet rule = table == null ? null : RestConnectionUtils.childTableCache.get(StringUtils.toLower(table));
		if (rule != null && rule.status == status && (rule.match == null || StringUtils.contains(detail, rule.match, true)))
			return new ServiceException(StringUtils.formatSingle(rule.message, table));
		return new ExecutionException(status, detail);
	}
}
