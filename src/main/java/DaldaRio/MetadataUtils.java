package DaldaRio;

import java.util.Hashtable;

/** Parsing and naming helpers shared by the driver and the metadata classes. */
class MetadataUtils {
	/**
	 * Splits Name=Value;Name2=Value2 into its settings. A value may be quoted with ' or " (a doubled
	 * quote stands for one) or wrapped in {}, so it can hold ; and =. Names keep their case.
	 */
	static Hashtable<String, String> parseConnectionString(String s) throws ServiceException {
		Hashtable<String, String> rc = new Hashtable<String, String>();
		int i = 0, n = s.length();
		while (i < n) {
			int eq = s.indexOf('=', i);
			int semi = s.indexOf(';', i);
			if (eq < 0 || (semi >= 0 && semi < eq)) {
				if (s.substring(i, semi < 0 ? n : semi).trim().length() > 0)
					throw new ServiceException("Invalid connection string near: " + s.substring(i, semi < 0 ? n : semi));
				i = semi < 0 ? n : semi + 1;
				continue;
			}
			String key = s.substring(i, eq).trim();
			i = eq + 1;
			while (i < n && s.charAt(i) == ' ') i++;
			StringBuilder val = new StringBuilder();
			char c = i < n ? s.charAt(i) : 0;
			if (c == '\'' || c == '"' || c == '{') {
				char close = c == '{' ? '}' : c;
				i++;
				while (true) {
					if (i >= n) throw new ServiceException("Unterminated value for connection property: " + key);
					char d = s.charAt(i++);
					if (d == close) {
						if (close != '}' && i < n && s.charAt(i) == close) { val.append(d); i++; continue; }
						break;
					}
					val.append(d);
				}
				int end = s.indexOf(';', i);
				i = end < 0 ? n : end + 1;
			} else {
				int end = s.indexOf(';', i);
				val.append(s, i, end < 0 ? n : end);
				i = end < 0 ? n : end + 1;
			}
			if (key.length() > 0) rc.put(key, val.toString());
		}
		return rc;
	}

	// --- metadata-run helpers ("data") ---
	static boolean isTablesQuery(ResultWriter w) {
		return "tables".equals(w.getKind());
	}

	static boolean isViewsQuery(ResultWriter w) {
		return "views".equals(w.getKind());
	}

	/** The product area a run is asked for, when it is one the driver serves. */
	static SchemaInfo findSchema(ResultWriter w, String name) {
		for (String s : ConnectionProps.SCHEMAS) if (s.equalsIgnoreCase(name)) return new SchemaInfo(s);
		return null;
	}

	static CacheStore getCacheStore(ResultWriter w) {
		return w.getProps().getCacheStore();
	}

	static Object getCached(CacheStore store, String key) {
		return store.get(key);
	}

	static void putCached(CacheStore store, String key, Object value) {
		store.put(key, value);
	}

	static SessionStore getSessionStore(ResultWriter w) {
		return w.getProps().getSessionStore();
	}

	static Object getSessionValue(SessionStore store, String key) {
		return store.get(key);
	}

	static void putSessionValue(SessionStore store, String key, Object value) {
		store.put(key, value);
	}

	/** "?a=1&b=2" for the parameters (values URL-encoded), or "" for none. */
	static String toQueryString(java.util.List<QueryParam> params) {
		StringBuilder sb = new StringBuilder();
		for (QueryParam p : params) sb.append(sb.length() == 0 ? '?' : '&').append(p.name).append('=').append(StringUtils.urlEncode(p.value));
		return sb.toString();
	}

	/** The metadata row of a table; the schema may be null. */
	static AttributeMap getTableAttributes(ConnectionProps props, String catalog, String schema, String table, boolean tables, boolean views) throws ServiceException {
		return props.getTableAttributes(schema, table);
	}

	/** The number an index path part stands for. */
	static int typeCode(String part) {
		return Integer.parseInt(part);
	}

	/** A new request carrying the connection's settings. */
	static RestRequest newRequest(ConnectionProps props) {
		return new RestRequest(props);
	}

	/** select, insert, update or delete: the other: property naming the operation's path. */
	static String operationName(StatementKind kind) {
		return kind.name().toLowerCase();
	}

	/** Whether a column's operator list (=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN) has the operator. */
	static boolean supportsOperator(String operators, CompareOperator op) {
		String name = op == CompareOperator.EQUAL ? "=" : op == CompareOperator.NOT_EQUAL ? "!=" : op == CompareOperator.SMALLER ? "<"
			: op == CompareOperator.SMALLER_EQUAL ? "<=" : op == CompareOperator.BIGGER ? ">" : op == CompareOperator.BIGGER_EQUAL ? ">="
			: op == CompareOperator.LIKE || op == CompareOperator.NOT_LIKE ? "Like" : op == CompareOperator.NOT_IN ? "IN" : op.name();
		return StringUtils.contains(StringUtils.split(operators, true, ",", true), name, true);
	}

	/** How a JsonBuilder writes a column's value: numbers and booleans as such, the rest by the default. */
	static int toFieldType(int sqlType, int defaultFieldType) {
		switch (sqlType) {
		case java.sql.Types.BIGINT: case java.sql.Types.INTEGER: case java.sql.Types.SMALLINT: case java.sql.Types.TINYINT:
		case java.sql.Types.DECIMAL: case java.sql.Types.NUMERIC: case java.sql.Types.DOUBLE: case java.sql.Types.FLOAT: case java.sql.Types.REAL:
			return FieldType.NUMBER;
		case java.sql.Types.BOOLEAN: case java.sql.Types.BIT:
			return FieldType.BOOLEAN;
		default:
			return defaultFieldType;
		}
	}

	/** The value a WHERE compares a column to with =, looking through AND; null when there is none. */
	static String evaluateExpression(ExpressionNode where, String column) {
		if (where instanceof LogicalExpression && ((LogicalExpression) where).getOperator() == LogicalOperator.And) {
			String v = evaluateExpression(((LogicalExpression) where).getLeft(), column);
			return v != null ? v : evaluateExpression(((LogicalExpression) where).getRight(), column);
		}
		if (where instanceof SimpleComparison && ((SimpleComparison) where).getOperator() == CompareOperator.EQUAL) {
			ExpressionNode l = ((SimpleComparison) where).getLeft(), r = ((SimpleComparison) where).getRight();
			if (r instanceof ColumnRef && !(r instanceof ColumnExpression)) { ExpressionNode t = l; l = r; r = t; }
			if (l instanceof ColumnRef && !(l instanceof ColumnExpression) && ((ColumnRef) l).getName().equalsIgnoreCase(column) && r instanceof LiteralExpression)
				return ((LiteralExpression) r).getValue() == null ? null : String.valueOf(((LiteralExpression) r).getValue());
		}
		return null;
	}

	/** The execution a data run belongs to. */
	static ExecutionContext getContext(ResultWriter w) {
		return (ExecutionContext) w.getAttribute("ExecutionContext");
	}

	static Object getContextValue(ExecutionContext context, String key) {
		return context == null ? null : context.get(key);
	}

	static void setContextValue(ExecutionContext context, String key, Object value) {
		if (context != null) context.put(key, value);
	}

	/** The metadata and columns of a table (the schema may be null or not a schema: then any). */
	static TableMeta loadTableMeta(ResultWriter w, String catalog, String schema, String table) throws ServiceException {
		ConnectionProps p = w.getProps();
		AttributeMap t = p.getTableAttributes(schema, table);
		return TableMeta.of(t, p.getColumns(t.getSchemaName(), t.getName()));
	}

	/** Adds to a row's name-to-position map the column names of the columns whose attribute (normalized) it holds. */
	static void mapColumnNames(java.util.HashMap rowMap, TableMeta columns, String attribute, boolean normalized) {
		for (ColumnDef c : columns.getColumns()) {
			String key = normalized ? StringUtils.normalizeName(c.getAttribute(attribute)) : c.getAttribute(attribute);
			if (key != null && rowMap.containsKey(key) && !rowMap.containsKey(c.getName())) rowMap.put(c.getName(), rowMap.get(key));
		}
	}

	/** Puts the values known from the WHERE (position to value) into a row's values. */
	static void populateRow(java.util.HashMap rowMap, java.util.Vector<String> values, java.util.Hashtable mirrorValues) {
		for (Object k : mirrorValues.keySet()) {
			int i = (Integer) k;
			if (values.size() <= i) values.setSize(i + 1);
			values.set(i, (String) mirrorValues.get(k));
		}
	}
}
