package DaldaRio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the request of one table operation from a statement: the comparisons of its WHERE go to acceptCriterion
 * (the subclass decides what the server can do), limit, offset and order go to the parameters, and buildPath fills
 * the table's path template and writes the query string. Parameters added after the build (paging, count) are merged
 * into the query string by finish() and getQueryString().
 */
public abstract class BaseQueryBuilder {
	protected final QueryNode query;
	protected final TableMeta table;
	protected AttributeMap entity;
	protected StatementKind operation = StatementKind.SELECT;
	protected String path;
	protected final Hashtable<String, RowValue> params = new Params();
	protected final Hashtable<String, RowValue> insertParams = new Params();
	protected DataContext dataContext;
	protected ConnectionProps props;

	public BaseQueryBuilder(QueryNode query, TableMeta table) {
		this.query = query;
		this.table = table;
		this.entity = table == null ? null : table.getDefinition();
	}

	/** The table's metadata row. */
	public void setEntity(AttributeMap entity) {
		this.entity = entity;
	}

	/** The operation. */
	public void setOperation(StatementKind operation) {
		this.operation = operation;
	}

	public void setConnectionProps(ConnectionProps props) {
		this.props = props;
	}

	protected abstract void buildUrl() throws ServiceException;

	public abstract void execute() throws ServiceException;

	public abstract boolean tryEvaluate(ExpressionNode where);

	public abstract boolean acceptCriterion(CompareOperator op, FilterBinding left, FilterBinding right, boolean parenthesized) throws ServiceException;

	public abstract boolean addSortOrder(ColumnBinding binding);

	/** Runs the whole build: criteria, limit, offset, order and the URL. */
	public void prepareParams() throws ServiceException {
		execute();
	}

	public Hashtable<String, RowValue> getQueryParams() {
		return params;
	}

	/** Starts a build. */
	protected void prepare() {
		path = null;
	}

	/**
	 * After the build, takes the WHERE text (when q is sent) and the parameters added since into the query string; a
	 * select path with {placeholders} is filled again from the parameters of now (a path id may come or change late).
	 */
	public void finish() throws ServiceException {
		if (path == null) return;
		StringBuilder where = ((FinderQueryBuilder) this).getWhereClause();
		if (params.containsKey("q") && where.length() > 0) params.put("q", new RowValue("q", where.toString(), CompareOperator.EQUAL, null));
		refill();
		path = merge(path);
	}

	private void refill() throws ServiceException {
		if (templates != null && operation == StatementKind.SELECT && String.join(";", templates).indexOf('{') >= 0)
			path = buildQueryString(params, templates, false, true, dataContext);
	}

	/** The path and query string of the request; a page of a child collection is the full URL set as the object name. */
	public String getQueryString() throws ServiceException {
		String page = ((FinderQueryBuilder) this).getObjectName();
		if (page != null && page.contains("://")) return page;
		if (path == null) execute();
		if (unfilled) refill();
		return merge(path);
	}

	protected void applyLimit(Integer limit) {
		params.put("limit", new RowValue("limit", String.valueOf(limit), CompareOperator.EQUAL, null));
	}

	protected void applyOffset(Integer offset) {
		params.put("offset", new RowValue("offset", String.valueOf(offset), CompareOperator.EQUAL, null));
	}

	/**
	 * A column compared with a literal (either side; IN with a list of literals) goes to acceptCriterion; other
	 * forms stay with the engine.
	 */
	public boolean collectExpression(ExpressionNode node, ArrayList<RowValue> list, boolean wasOrCondition) throws ServiceException {
		if (!(node instanceof SimpleComparison)) return false;
		SimpleComparison c = (SimpleComparison) node;
		CompareOperator op = c.getOperator();
		ExpressionNode left = c.getLeft(), right = c.getRight();
		if (!isColumn(left) && isColumn(right)) {
			ExpressionNode t = left; left = right; right = t;
			op = op == CompareOperator.SMALLER ? CompareOperator.BIGGER : op == CompareOperator.BIGGER ? CompareOperator.SMALLER
				: op == CompareOperator.SMALLER_EQUAL ? CompareOperator.BIGGER_EQUAL : op == CompareOperator.BIGGER_EQUAL ? CompareOperator.SMALLER_EQUAL : op;
		}
		if (!isColumn(left)) return false;
		ColumnDef column = table.getColumnByName(((ColumnRef) left).getName());
		if (column == null) return false;
		FilterBinding lft = new FilterBinding();
		lft.column = column;
		lft.operand = column.getName();
		FilterBinding rht = new FilterBinding();
		if (op == CompareOperator.IN || op == CompareOperator.NOT_IN) {
			ArrayList<String> values = new ArrayList<String>();
			for (ExpressionNode v : c.getValues()) {
				if (!(v instanceof LiteralExpression)) return false;
				values.add(text(((LiteralExpression) v).getValue()));
			}
			rht.values = values.toArray(new String[0]);
		} else if (right instanceof LiteralExpression) {
			rht.operand = text(((LiteralExpression) right).getValue());
		} else {
			return false;
		}
		boolean accepted = acceptCriterion(op, lft, rht, false);
		if (accepted) list.add(new RowValue(column.getName(), rht.operand, op, column));
		return accepted;
	}

	private static boolean isColumn(ExpressionNode n) {
		return n instanceof ColumnRef && !(n instanceof ColumnExpression);
	}

	/** A literal as the server reads it: dates in ISO form, numbers plain. */
	private static String text(Object v) {
		if (v instanceof java.sql.Timestamp) return ((java.sql.Timestamp) v).toLocalDateTime().toString();
		return OperandCoercer.coerceString(v, null);
	}

	/**
	 * Fills the first path template whose {placeholders} the parameters hold (UniqId values), and, when asked,
	 * appends the other parameters as the query string. A placeholder no parameter fills fails: the scan's
	 * FinderQueryBuilder.tryEvaluate fails first on a select without a required criterion, this still on the item
	 * paths of writes and on a path value the WHERE gives other than by = (LocationId > 3).
	 */
	protected String buildPath(Hashtable<String, RowValue> values, String[] templates, boolean unused1, boolean unused2, boolean withQuery,
			boolean unused3, boolean unused4, DataContext context) throws ServiceException {
		this.templates = templates;
		try {
			unfilled = false;
			return buildQueryString(values, templates, unused1, withQuery, context);
		} catch (ServiceException e) {
			// a select may get its path ids after the build (finish); the request fails if it has none by then
			if (operation != StatementKind.SELECT) throw e;
			unfilled = true;
			return templates[0];
		}
	}

	/** The path templates of the build, and whether none could be filled then. */
	private String[] templates;
	private boolean unfilled;

	/** A path (template) with the parameters as its query string. */
	public static String buildQueryString(Hashtable<String, RowValue> values, String[] templates, boolean unused, boolean withQuery, DataContext context)
			throws ServiceException {
		String chosen = null, missing = null;
		for (String t : templates) {
			String filled = t;
			missing = null;
			for (int i = filled.indexOf('{'); i >= 0 && missing == null; i = filled.indexOf('{')) {
				String name = filled.substring(i + 1, filled.indexOf('}', i));
				RowValue v = values.get(name);
				if (v == null || v.getValue() == null) missing = name;
				else filled = filled.substring(0, i) + StringUtils.urlEncode(v.getValue()) + filled.substring(filled.indexOf('}', i) + 1);
			}
			if (missing == null) { chosen = filled; break; }
		}
		if (chosen == null) throw new ServiceException("A value for " + missing + " is required to address the resource.");
		StringBuilder sb = new StringBuilder(chosen);
		if (withQuery)
			for (Map.Entry<String, RowValue> e : ((Params) values).entries())
				if (e.getValue().getValue() != null && !StringUtils.endsWith(e.getKey(), "uniqid", true) && !isPlaceholder(templates, e.getKey()))
					sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(StringUtils.urlEncode(e.getValue().getValue()));
		return sb.toString();
	}

	private static boolean isPlaceholder(String[] templates, String name) {
		for (String t : templates) if (StringUtils.contains(t, "{" + name + "}", true)) return true;
		return false;
	}

	/** The built path with the query parameters of now (new values replace, new names are appended). */
	private String merge(String built) {
		int q = built.indexOf('?');
		if (q < 0 && operation != StatementKind.SELECT) return built;
		LinkedHashMap<String, String> query = new LinkedHashMap<String, String>();
		if (q >= 0)
			for (String pair : built.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		for (Map.Entry<String, RowValue> e : ((Params) params).entries()) {
			String old = null;
			for (String k : query.keySet()) if (k.equalsIgnoreCase(e.getKey())) old = k;
			if (e.getValue().getValue() == null) continue;
			if (old != null) query.put(old, StringUtils.urlEncode(e.getValue().getValue()).replace("%20", "+"));
			else if (lateNames.contains(e.getKey().toLowerCase())) query.put(e.getKey(), StringUtils.urlEncode(e.getValue().getValue()).replace("%20", "+"));
		}
		StringBuilder sb = new StringBuilder(q < 0 ? built : built.substring(0, q));
		for (Map.Entry<String, String> e : query.entrySet()) sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
		return sb.toString();
	}

	private final ArrayList<String> lateNames = new ArrayList<String>();

	/** Parameters by name ignoring case, in the order they were first put, under the name as last written. */
	private class Params extends Hashtable<String, RowValue> {
		private final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();

		@Override
		public synchronized RowValue put(String key, RowValue value) {
			String k = key.toLowerCase();
			if (!names.containsKey(k) && path != null) lateNames.add(k);
			names.put(k, key);
			return super.put(k, value);
		}

		@Override
		public synchronized RowValue get(Object key) {
			return super.get(String.valueOf(key).toLowerCase());
		}

		@Override
		public synchronized boolean containsKey(Object key) {
			return super.containsKey(String.valueOf(key).toLowerCase());
		}

		@Override
		public synchronized RowValue remove(Object key) {
			names.remove(String.valueOf(key).toLowerCase());
			return super.remove(String.valueOf(key).toLowerCase());
		}

		@Override
		public synchronized void clear() {
			names.clear();
			super.clear();
		}

		/** The parameters under their names as written, in order. */
		java.util.List<Map.Entry<String, RowValue>> entries() {
			java.util.ArrayList<Map.Entry<String, RowValue>> out = new java.util.ArrayList<Map.Entry<String, RowValue>>();
			for (Map.Entry<String, String> n : names.entrySet()) out.add(new java.util.AbstractMap.SimpleEntry<String, RowValue>(n.getValue(), super.get(n.getKey())));
			return out;
		}
	}
}
