/*
 * Runs a prepared statement and returns a ResultCursor. execute dispatches on the mode and the
 * node type. A query goes through run, which joins UNION sides and then slices by OFFSET and
 * LIMIT, and through select, which reads the FROM item and filters, groups, projects, deduplicates
 * and sorts in memory. scan builds the reduced SelectNode that goes to the server. Within select,
 * a single EvalContext is reused: its row and group fields are reassigned before each evaluation,
 * so every expression sees the row most recently set. Call setMode before execute.
 */
package DaldaRio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An executable statement. A query runs over its FROM item (a table scan through TableScanExecutor, a derived table, or one
 * empty row), then WHERE, GROUP BY / aggregates / HAVING, the select list, DISTINCT, ORDER BY, OFFSET / LIMIT; a UNION
 * joins its queries' rows. CREATE USER records the user in the engine's global scope; transaction statements are accepted
 * (each request to the server stands on its own). Mode 2 opens the statement's parameters as columns instead of running it.
 */
final class QueryPlan {
	private final ConnectionProps props;
	private final ResourceContext statement;
	private final DatabaseContext db;
	/**
	 * Set once, from QueryEngineMode; it governs text comparison in sorting, grouping keys and
	 * every EvalContext built here. A null db leaves it false.
	 */
	private final boolean caseSensitive;
	/**
	 * Only the value 2 changes what execute does; any other value runs the statement.
	 */
	private int mode;

	QueryPlan(ConnectionProps props, ResourceContext statement, DatabaseContext db) {
		this.props = props;
		this.statement = statement;
		this.db = db;
		this.caseSensitive = db != null && StringUtils.equalsIgnoreCase("CaseSensitive", db.options.get("QueryEngineMode"));
	}

	ResourceContext getStatement() {
		return statement;
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	ResultCursor open() throws Exception {
		// With no values, bind finds no index inside the empty array, so every ? stays unreplaced.
		return execute(null);
	}

	ResultCursor execute(ParamList params) throws Exception {
		QueryNode node = statement.getSource();
		// No rows come back, only one column per ? parameter named after it, each typed 12
		// (java.sql.Types.VARCHAR).
		if (mode == 2) {
			List<ValueNode> ps = node.getValues();
			String[] n = new String[ps.size()];
			int[] t = new int[n.length];
			for (int i = 0; i < n.length; i++) {
				n[i] = ps.get(i).getName();
				t[i] = 12;
			}
			return new ResultCursor(n, t, new ArrayList<Object[]>());
		}
		Object[] values = params == null ? new Object[0] : params.values();
		// Each run gets a fresh ExecutionContext.
		if (node instanceof QueryExpression) return run((QueryExpression) node, values, new ExecutionContext(props));
		if (node instanceof CreateUserStatement) {
			CreateUserStatement u = (CreateUserStatement) node;
			// The lookup and the put share one synchronized block on the global scope, so two runs
			// of this block cannot both find the name absent. The user: prefix keeps these keys
			// apart from other entries in that scope.
			VariableScope users = db.getContext("GLOBAL");
			synchronized (users) {
				if (users.get("user:" + u.getUserName()) != null) {
					// With IF NOT EXISTS an existing user reports 0 rows rather than failing.
					if (!u.isIfNotExists()) throw new ServiceException(Messages.format("The user {0} already exists.", u.getUserName()));
					return ResultCursor.updated(0);
				}
				users.put("user:" + u.getUserName(), u.getUserName());
			}
			return ResultCursor.updated(1);
		}
		// Parameter values are bound into the DML before it goes to the table's data operation.
		if (node instanceof DmlStatement) return modify(((DmlStatement) node).bind(values), new ExecutionContext(props));
		// Anything else, transaction statements included, reports 0 rows.
		return ResultCursor.updated(0);
	}

	/** INSERT into a #TEMP table keeps its rows in the connection (a later insert names the table for nested child rows); the rest goes to the table's data operation. */
	private ResultCursor modify(DmlStatement dml, ExecutionContext ec) throws Exception {
		String table = dml.getTable().getTable();
		if (StringUtils.endsWith(table, "#TEMP", true)) {
			if (dml.getType() != StatementKind.INSERT) throw new ServiceException(Messages.format("Only INSERT is supported on the temporary table {0}.", table));
			// The VALUES are evaluated with no source columns and no parameter values.
			EvalContext ctx = new EvalContext(new String[0], new String[0], new Object[0], caseSensitive);
			List<ResultRow> rows = new ArrayList<ResultRow>();
			for (List<ExpressionNode> values : dml.getRows()) {
				ResultRow r = new ResultRow();
				// The i-th value is stored as text under the i-th listed column.
				for (int i = 0; i < values.size(); i++) r.setValue(dml.getColumns().get(i), OperandCoercer.coerceString(values.get(i).eval(ctx), null));
				rows.add(r);
			}
			// Rows are kept per lower-cased table name, so each further insert appends, and names
			// differing only in case share one list.
			db.session.tempTables.computeIfAbsent(table.toLowerCase(), k -> new ArrayList<ResultRow>()).addAll(rows);
			return ResultCursor.updated(rows.size());
		}
		ResultCursor r = TableScanner.modify(props, new ResourceContext(dml), ec);
		// The data operation's generated keys are copied onto this plan's statement, where the
		// caller reads them.
		statement.setGeneratedKeys(r.getGeneratedKeys());
		return r;
	}

	private ResultCursor run(QueryExpression q, Object[] params, ExecutionContext ec) throws Exception {
		// This context has parameters but no columns, which is enough to evaluate OFFSET and LIMIT
		// counts.
		EvalContext pc = new EvalContext(new String[0], new String[0], params, caseSensitive);
		ResultCursor r;
		if (q instanceof UnionNode) {
			UnionNode u = (UnionNode) q;
			ResultCursor l = run(u.getLeft(), params, ec), rr = run(u.getRight(), params, ec);
			// Only the column counts must match; names and types come from the left side.
			if (l.getColumnCount() != rr.getColumnCount())
				throw new ServiceException("The queries of a UNION must select the same number of columns.");
			List<Object[]> rows = new ArrayList<Object[]>(l.rows());
			rows.addAll(rr.rows());
			// Without ALL, duplicates go by normalized key and the first occurrence is kept.
			if (!u.isAll()) rows = distinct(rows);
			r = new ResultCursor(l.names(), l.types(), rows);
			if (!u.getOrderByItems().isEmpty()) {
				// ORDER BY keys are evaluated against the combined rows. Items are null, so a bare
				// column is looked up by name in those rows.
				EvalContext ctx = new EvalContext(r.names(), r.quals(), params, caseSensitive);
				List<Object[][]> keyed = new ArrayList<Object[][]>();
				for (Object[] row : rows) {
					ctx.row = row;
					keyed.add(new Object[][] { row, orderKeys(u.getOrderByItems(), ctx, null, row) });
				}
				rows = sort(keyed, u.getOrderByItems());
				r = new ResultCursor(l.names(), l.types(), rows);
			}
		} else {
			r = select((SelectNode) q, params, ec);
		}
		// Example: 10 rows with OFFSET 3 LIMIT 5 give from=3, to=min(10,8)=8, so rows 3 to 7.
		// OFFSET 12 gives from=10, an empty result. A negative LIMIT becomes 0.
		int offset = q.offset == null ? 0 : q.offset.getValue(pc);
		Integer limit = limit(q, pc);
		if (offset > 0 || limit != null) {
			List<Object[]> rows = r.rows();
			int from = Math.min(offset, rows.size()), to = limit == null ? rows.size() : Math.min(rows.size(), from + Math.max(0, limit));
			r = new ResultCursor(r.names(), r.types(), new ArrayList<Object[]>(rows.subList(from, to)));
		}
		return r;
	}

	private static Integer limit(QueryExpression q, EvalContext pc) throws Exception {
		// LIMIT takes precedence over TOP.
		QueryClause l = q.limit != null ? q.limit : q instanceof SelectNode ? ((SelectNode) q).getTop() : null;
		return l == null ? null : l.getValue(pc);
	}

	private ResultCursor select(SelectNode s, Object[] params, ExecutionContext ec) throws Exception {
		EvalContext pc = new EvalContext(new String[0], new String[0], params, caseSensitive);
		List<ExpressionNode> orderExprs = new ArrayList<ExpressionNode>();
		for (OrderExpression o : s.getOrderByItems()) orderExprs.add(o.getExpression());
		// An aggregate that appears only in ORDER BY also makes the query grouped.
		boolean grouped = !s.getGroupBy().isEmpty() || s.getHaving() != null || ColumnUtils.hasAggregate(s.getColumns()) || ColumnUtils.hasAggregate(orderExprs);
		Integer limit = limit(s, pc);
		int offset = s.offset == null ? 0 : s.offset.getValue(pc);
		// stop is how many matching rows are worth reading. Example: OFFSET 20 LIMIT 10 gives 30.
		// It is -1, meaning no cap, when grouping, DISTINCT or ORDER BY needs every row.
		int stop = !grouped && !s.isDistinct() && s.getOrderByItems().isEmpty() && limit != null ? offset + limit : -1;
		FilterSpec where = s.getWhere() == null ? null : (FilterSpec) bind(s.getWhere(), params);
		// A WHERE that names no column is decided once here; if false (e.g. 1=0), stop becomes 0
		// and no scan happens.
		if (where != null && !where.any(n -> n instanceof ColumnRef) && !where.test(pc)) stop = 0;
		SelectBuilder from = s.getFrom();
		// Without FROM there is one empty row, so SELECT 1 returns one row. A derived table runs
		// recursively and its columns are qualified with its alias.
		ResultCursor derived = from == null ? new ResultCursor(new String[0], new int[0], new ArrayList<Object[]>(Arrays.asList(new Object[][] { {} })))
				: from.getQuery() != null ? run(from.getQuery(), params, ec).qualify(from.getAlias()) : null;
		// For a plain table, names and types come from the connection's column definitions.
		ColumnDef[] defs = derived == null ? props.getTableColumns(from.getSource().getName()) : null;
		String[] names = derived != null ? derived.names() : new String[defs.length];
		String[] quals = derived != null ? derived.quals() : new String[defs.length];
		int[] srcTypes = derived != null ? derived.types() : new int[defs.length];
		for (int i = 0; defs != null && i < defs.length; i++) {
			names[i] = defs[i].getName();
			srcTypes[i] = defs[i].getDataType();
			// Each table column is qualified by the alias if there is one, else by the table name.
			quals[i] = from.getSource().getAlias() != null ? from.getSource().getAlias() : from.getSource().getName();
		}
		List<ColumnRef> items = new ArrayList<ColumnRef>();
		List<Integer> itemTypes = new ArrayList<Integer>();
		EvalContext ctx = new EvalContext(names, quals, params, caseSensitive);
		for (ColumnRef c : s.getColumns()) {
			if (isStar(c)) {
				for (int i = 0; i < names.length; i++)
					if (c.getTable() == null || ctx.indexOf(new ColumnRef(c.getTable(), names[i], null)) == i) {
						items.add(new ColumnRef(quals[i], names[i], null));
						itemTypes.add(srcTypes[i]);
					}
			} else {
				items.add(c);
				// A plain column takes its source type. A computed one takes its declared type,
				// and 0 there is filled in later from the values.
				int i = c.isComputed() ? -1 : ctx.indexOf(c);
				itemTypes.add(i >= 0 ? srcTypes[i] : c.getType());
			}
		}
		// Checked before any scan, so an unknown column fails without a server request.
		check(ctx, items, s, where);
		// COUNT(*) alone over a top-level table with no WHERE or grouping is counted by the
		// server. It is not used for finders or for a table with other:parenttable set.
		if (derived == null && where == null && s.getGroupBy().isEmpty() && s.getHaving() == null && s.getColumns().size() == 1 && isCountStar(s.getColumns().get(0))
				&& !from.getSource().getName().equalsIgnoreCase("finders")
				&& StringUtils.isEmpty(props.getTableAttributes(null, from.getSource().getName()).getAttribute("other:parenttable"))) {
			ResultIterator it = scan(s, from.getSource(), where, defs, null, true, ec);
			// No row back from the server means a null count.
			Object count = it.next() ? it.row()[0] : null;
			it.close();
			return new ResultCursor(new String[] { s.getColumns().get(0).getOutputName() }, new int[] { Types.INTEGER }, new ArrayList<Object[]>(Arrays.asList(new Object[][] { { count } })));
		}
		ResultIterator it = derived != null ? derived : stop == 0 ? new ResultCursor(names, srcTypes, new ArrayList<Object[]>())
				: scan(s, from.getSource(), where, defs, stop > 0 && where == null ? (Integer) stop : null, false, ec);
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			// Reading ends once stop matching rows are held. The finally block closes the iterator
			// even if evaluation throws.
			while ((stop < 0 || rows.size() < stop) && it.next()) {
				ctx.row = it.row();
				// WHERE is applied here even though it was also sent to the server.
				if (where == null || where.test(ctx)) rows.add(ctx.row);
			}
		} finally {
			it.close();
		}
		List<Object[][]> out = new ArrayList<Object[][]>();
		if (grouped) {
			Map<List<Object>, List<Object[]>> groups = new LinkedHashMap<List<Object>, List<Object[]>>();
			List<ExpressionNode> keys = new ArrayList<ExpressionNode>();
			// A GROUP BY name resolves to a source column first, else to the select item with that
			// output name.
			for (ColumnRef g : s.getGroupBy()) keys.add(resolve(g, ctx, items));
			for (Object[] row : rows) {
				ctx.row = row;
				List<Object> key = new ArrayList<Object>();
				for (ExpressionNode k : keys) {
					// GROUP BY * keys on the whole row.
					if (k instanceof ColumnRef && isStar((ColumnRef) k)) for (Object v : row) key.add(norm(v));
					else key.add(norm(k.eval(ctx)));
				}
				// The LinkedHashMap keeps groups in first-seen order.
				groups.computeIfAbsent(key, x -> new ArrayList<Object[]>()).add(row);
			}
			// With no rows and no GROUP BY, one empty group is added so an aggregate query still
			// yields a row.
			if (groups.isEmpty() && s.getGroupBy().isEmpty()) groups.put(new ArrayList<Object>(), new ArrayList<Object[]>());
			FilterSpec having = s.getHaving() == null ? null : (FilterSpec) bind(s.getHaving(), params);
			for (List<Object[]> g : groups.values()) {
				ctx.group = g;
				// Non-aggregate items read the group's first row; an empty group reads an all-null
				// row of the source's width.
				ctx.row = g.isEmpty() ? new Object[names.length] : g.get(0);
				if (having != null && !having.test(ctx)) continue;
				Object[] o = project(items, ctx);
				// Order keys are computed while ctx holds the group, so ORDER BY aggregates see
				// the group's rows.
				out.add(new Object[][] { o, orderKeys(s.getOrderByItems(), ctx, items, o) });
			}
		} else {
			for (Object[] row : rows) {
				ctx.row = row;
				Object[] o = project(items, ctx);
				out.add(new Object[][] { o, orderKeys(s.getOrderByItems(), ctx, items, o) });
			}
		}
		if (s.isDistinct()) {
			Map<List<Object>, Object[][]> seen = new LinkedHashMap<List<Object>, Object[][]>();
			// DISTINCT compares normalized projected values; the first row is kept together with
			// its order keys.
			for (Object[][] o : out) seen.putIfAbsent(key(o[0]), o);
			out = new ArrayList<Object[][]>(seen.values());
		}
		List<Object[]> result = sort(out, s.getOrderByItems());
		String[] outNames = new String[items.size()];
		int[] types = new int[outNames.length];
		for (int i = 0; i < outNames.length; i++) {
			outNames[i] = items.get(i).getOutputName();
			// A type of 0 is inferred from the first non-null value in the result.
			types[i] = itemTypes.get(i) != 0 ? itemTypes.get(i) : typeOf(result, i);
		}
		return new ResultCursor(outNames, types, result);
	}

	private static boolean hasColumn(ColumnDef[] defs, String name) {
		for (ColumnDef d : defs) if (d.getName().equalsIgnoreCase(name)) return true;
		return false;
	}

	private static boolean isStar(ColumnRef c) {
		// A computed column named * is not a star.
		return !c.isComputed() && "*".equals(c.getName());
	}

	private static boolean isCountStar(ColumnRef c) {
		ExpressionNode[] a = c instanceof ColumnExpression ? ((ColumnExpression) c).getArgs() : null;
		return a != null && "COUNT".equals(c.getName()) && a.length == 1 && a[0] instanceof ColumnRef && isStar((ColumnRef) a[0]);
	}

	/**
	 * Scans a table through TableScanExecutor with what can go to the server: the columns the query uses (all for *),
	 * the WHERE (the engine still applies it), an ORDER BY of plain columns, the row count when nothing is left to filter,
	 * or COUNT(*) alone (the server counts the rows of a top-level table, not of a child table).
	 */
	private ResultIterator scan(SelectNode s, TableSource t, FilterSpec where, ColumnDef[] defs, Integer limit, boolean count, ExecutionContext ec) throws Exception {
		NodeList<ColumnRef> cols = new NodeList<ColumnRef>();
		if (count) cols.add(new ColumnExpression("COUNT", ((ColumnExpression) s.getColumns().get(0)).getArgs(), null));
		boolean star = false;
		for (ColumnRef c : s.getColumns()) star |= isStar(c);
		// Each table column used anywhere is requested once, in first-use order, with names
		// matched without case. Removing a name from seen drops repeats and names the table lacks,
		// such as output aliases.
		if (!count && !star) {
			java.util.Set<String> seen = new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			for (ColumnDef d : defs) seen.add(d.getName());
			List<ExpressionNode> all = new ArrayList<ExpressionNode>(s.getColumns());
			all.addAll(s.getGroupBy());
			if (where != null) all.add(where);
			if (s.getHaving() != null) all.add(s.getHaving());
			for (OrderExpression o : s.getOrderByItems()) all.add(o.getExpression());
			for (ExpressionNode e : all)
				e.any(n -> {
					if (n instanceof ColumnRef && !((ColumnRef) n).isComputed() && seen.remove(((ColumnRef) n).getName())) cols.add(new ColumnRef(null, ((ColumnRef) n).getName(), null));
					return false;
				});
		}
		// If nothing was referenced (e.g. SELECT 1 FROM t), all columns are requested.
		if (cols.isEmpty()) cols.add(new ColumnRef(null, "*", null));
		NodeList<OrderExpression> order = new NodeList<OrderExpression>();
		boolean grouped = !s.getGroupBy().isEmpty() || s.getHaving() != null || ColumnUtils.hasAggregate(s.getColumns());
		if (!grouped && !s.isDistinct()) for (OrderExpression o : s.getOrderByItems()) {
			// ORDER BY goes to the server only when every item is a plain table column given by
			// name; one exception clears the whole list.
			if (!(o.getExpression() instanceof ColumnRef) || ((ColumnRef) o.getExpression()).isComputed() || o.getPosition() != null || !hasColumn(defs, ((ColumnRef) o.getExpression()).getName())) {
				order.clear();
				break;
			}
			order.add(o);
		}
		// The limit is pushed only if the whole ORDER BY was pushed, so the server's first rows
		// are the query's first rows.
		QueryClause pushedLimit = limit != null && order.size() == s.getOrderByItems().size() ? new QueryClause(new LiteralExpression(limit)) : null;
		SelectNode pushed = new SelectNode(cols, s.getContext(), where, order, new NodeList<ColumnRef>(), null, s.getFrom(), null, null, pushedLimit, null, false, null);
		// A count scan gets null columns.
		PlanContext plan = new PlanContext(props, t, pushed, ec, count ? null : defs);
		return new TableScanExecutor(ec, plan).execute(new ExecutionRequest(pushed));
	}

	/** Fails on a column the FROM item does not have (ORDER BY / GROUP BY may also name an output column). */
	private static void check(EvalContext ctx, List<ColumnRef> items, SelectNode s, FilterSpec where) throws ServiceException {
		// The select list, WHERE and HAVING must name FROM columns; GROUP BY and ORDER BY may also
		// name an output column.
		List<ExpressionNode> all = new ArrayList<ExpressionNode>(items);
		if (where != null) all.add(where);
		if (s.getHaving() != null) all.add(s.getHaving());
		for (ExpressionNode e : all) check(ctx, e, null);
		for (ColumnRef g : s.getGroupBy()) check(ctx, g, items);
		for (OrderExpression o : s.getOrderByItems()) check(ctx, o.getExpression(), items);
	}

	private static void check(EvalContext ctx, ExpressionNode e, List<ColumnRef> items) throws ServiceException {
		// The lambda cannot throw a checked exception, so the first error is held in the array and
		// thrown after the walk.
		ServiceException[] err = new ServiceException[1];
		e.any(n -> {
			if (err[0] == null && n instanceof ColumnRef && !((ColumnRef) n).isComputed() && !"*".equals(((ColumnRef) n).getName()) && ctx.indexOf((ColumnRef) n) < 0
					&& (items == null || output(items, (ColumnRef) n) < 0))
				err[0] = new ServiceException(Messages.format("Unknown column: {0}.", ExpressionFormatter.getInstance().format(n)));
			return false;
		});
		if (err[0] != null) throw err[0];
	}

	/** The select item whose output name a bare column reference names, or -1. */
	private static int output(List<ColumnRef> items, ColumnRef c) {
		// A qualified name never matches an output name, and the comparison ignores case.
		if (items == null || c.getTable() != null || c.isComputed()) return -1;
		for (int i = 0; i < items.size(); i++) if (items.get(i).getOutputName().equalsIgnoreCase(c.getName())) return i;
		return -1;
	}

	/** A GROUP BY item: a column of the FROM item, else the select item it names by its output name. */
	private static ExpressionNode resolve(ColumnRef g, EvalContext ctx, List<ColumnRef> items) {
		if (g.isComputed() || "*".equals(g.getName()) || ctx.indexOf(g) >= 0) return g;
		int i = output(items, g);
		return i < 0 ? g : items.get(i);
	}

	private static Object[] project(List<ColumnRef> items, EvalContext ctx) throws Exception {
		Object[] o = new Object[items.size()];
		for (int i = 0; i < o.length; i++) o[i] = items.get(i).eval(ctx);
		return o;
	}

	/** The ORDER BY values of a result row: a position or an output name picks the output value, else the expression is evaluated. */
	private static Object[] orderKeys(NodeList<OrderExpression> order, EvalContext ctx, List<ColumnRef> items, Object[] out) throws Exception {
		Object[] k = new Object[order.size()];
		for (int i = 0; i < k.length; i++) {
			OrderExpression o = order.get(i);
			// Example: with 3 output columns, ORDER BY 2 reads out[1]; ORDER BY 0 or ORDER BY 4
			// fails.
			int idx = o.getPosition() != null ? o.getPosition() - 1 : -1;
			if (o.getPosition() != null && (idx < 0 || idx >= out.length))
				throw new ServiceException(Messages.format("The ORDER BY position {0} is out of range.", o.getPosition()));
			if (idx < 0 && o.getExpression() instanceof ColumnRef && !((ColumnRef) o.getExpression()).isComputed())
				idx = items == null ? ctx.indexOf((ColumnRef) o.getExpression()) : output(items, (ColumnRef) o.getExpression());
			k[i] = idx >= 0 ? out[idx] : o.getExpression().eval(ctx);
		}
		return k;
	}

	/** Sorts [row, keys] pairs stably by the ORDER BY items; NULLs sort low unless NULLS FIRST / LAST says otherwise. */
	private List<Object[]> sort(List<Object[][]> rows, NodeList<OrderExpression> order) throws ServiceException {
		if (!order.isEmpty()) {
			ServiceException[] err = new ServiceException[1];
			rows.sort(new Comparator<Object[][]>() {
				public int compare(Object[][] x, Object[][] y) {
					for (int i = 0; i < order.size(); i++) {
						Object a = x[1][i], b = y[1][i];
						boolean desc = order.get(i).getDirection() == SortDirection.Desc;
						Boolean nullsFirst = order.get(i).getNullsFirst();
						int c;
						if (a == null || b == null) {
							// Ascending, NULL comes first; DESC reverses this. NULLS FIRST or
							// NULLS LAST overrides the direction. Example: NULLS LAST with a null
							// a gives -1, flipped to 1, so a goes after b.
							c = a == b ? 0 : a == null ? -1 : 1;
							if (nullsFirst != null) c = nullsFirst ? c : -c;
							else if (desc) c = -c;
						} else {
							try {
								c = OperandCoercer.compare(a, b, caseSensitive);
							} catch (ServiceException e) {
								// compare cannot throw a checked exception, so the error is stored
								// and thrown after the sort, and the pair counts as equal
								// meanwhile.
								err[0] = e;
								c = 0;
							}
							if (desc) c = -c;
						}
						if (c != 0) return c;
					}
					return 0;
				}
			});
			if (err[0] != null) throw err[0];
		}
		List<Object[]> out = new ArrayList<Object[]>();
		for (Object[][] r : rows) out.add(r[0]);
		return out;
	}

	private List<Object[]> distinct(List<Object[]> rows) {
		Map<List<Object>, Object[]> seen = new LinkedHashMap<List<Object>, Object[]>();
		for (Object[] r : rows) seen.putIfAbsent(key(r), r);
		return new ArrayList<Object[]>(seen.values());
	}

	private List<Object> key(Object[] row) {
		List<Object> k = new ArrayList<Object>();
		for (Object v : row) k.add(norm(v));
		return k;
	}

	/** A value as a grouping key: numbers by value, text without case unless the engine is case-sensitive. */
	private Object norm(Object v) {
		// Numbers become text after stripping trailing zeros, so BigDecimal 2.50 and Double 2.5
		// both reduce to 2.5 and share a key.
		if (v instanceof Number) return OperandCoercer.coerceString(v instanceof java.math.BigDecimal ? ((java.math.BigDecimal) v).stripTrailingZeros()
				: v instanceof Double || v instanceof Float ? java.math.BigDecimal.valueOf(((Number) v).doubleValue()).stripTrailingZeros() : v, "");
		return v instanceof String && !caseSensitive ? ((String) v).toLowerCase() : v;
	}

	/** The statement's parameters replaced by their values, as the data operations read literal values. */
	static ExpressionNode bind(ExpressionNode e, Object[] params) {
		// Only parameters whose index falls within params are replaced; the rest stay unchanged.
		return e.rewrite(n -> n instanceof ValueNode && ((ValueNode) n).isParameter() && ((ValueNode) n).getIndex() < params.length
				? new LiteralExpression(params[((ValueNode) n).getIndex()]) : n);
	}

	/** The java.sql.Types code of a computed column, from its first non-null value. */
	private static int typeOf(List<Object[]> rows, int i) {
		for (Object[] r : rows) {
			Object v = r[i];
			if (v == null) continue;
			if (v instanceof Integer) return Types.INTEGER;
			if (v instanceof Long) return Types.BIGINT;
			if (v instanceof java.math.BigDecimal) return Types.DECIMAL;
			if (v instanceof Double || v instanceof Float) return Types.DOUBLE;
			if (v instanceof Boolean) return Types.BOOLEAN;
			if (v instanceof java.sql.Timestamp) return Types.TIMESTAMP;
			if (v instanceof java.sql.Date) return Types.DATE;
			return Types.VARCHAR;
		}
		// Without a non-null value, including when there are no rows, the column reports VARCHAR.
		return Types.VARCHAR;
	}
}
