package DaldaRio;

import cdata.jdbc.oracleerp.OracleERPConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The SQL engine's entry: prepare() runs the rewrite and check passes over a statement and makes its QueryPlan; the
 * static methods are what the JDBC classes call (parse, then the connection's CatalogMetadataAdapter).
 */
public final class QueryExecutor {
	private static final Map<ConnectionProps, DatabaseContext> CONTEXTS = new WeakHashMap<ConnectionProps, DatabaseContext>();
	private static final VariableScope GLOBAL = new VariableScope();

	QueryPlan prepare(ConnectionProps props, ResourceContext statement) throws Exception {
		DatabaseContext db = context(props);
		QueryNode node = statement.getSource();
		if (node instanceof QueryExpression) {
			List<Exception> errors = new ArrayList<Exception>();
			VisitorState state = new VisitorState(StringUtils.equalsIgnoreCase("CaseSensitive", db.options.get("QueryEngineMode")));
			SelectScope scope = new SelectScope(new DataContext(db.options), state);
			for (SelectNode s : selects(node, new ArrayList<SelectNode>())) {
				FormulaAliasRule rule = new FormulaAliasRule(scope, errors);
				if (rule.matches(s)) rule.apply(s, state);
			}
			new NestedQueryRewriter(null, errors).visit(node, scope, state);
			new SelectClauseRewriter(null, errors).visit(node, scope, state);
			for (SelectNode s : selects(node, new ArrayList<SelectNode>())) {
				ConstantColumnChecker checker = new ConstantColumnChecker(scope, errors);
				if (checker.appliesTo(s)) checker.check(s, state);
				CriteriaMinimizer minimizer = new CriteriaMinimizer(scope, scope.getDataContext(), errors);
				if (minimizer.accepts(s)) minimizer.visit(s, state);
			}
			if (!errors.isEmpty()) throw errors.get(0);
			// MaxRows (-1: no limit) caps a query with no LIMIT or TOP, aggregate or GROUP BY
			QueryExpression q = (QueryExpression) node;
			int max = props.getInt("MaxRows", -1);
			boolean capped = max > 0 && q.limit == null && !(q instanceof SelectNode && ((SelectNode) q).getTop() != null);
			for (SelectNode s : selects(node, new ArrayList<SelectNode>())) capped &= s.getGroupBy().isEmpty() && s.getHaving() == null && !ColumnUtils.hasAggregate(s.getColumns());
			if (capped) q.setLimit(new QueryClause(new LiteralExpression(max)));
		}
		return new QueryPlan(props, statement, db);
	}

	QueryPlan createPlan(ConnectionProps props, ResourceContext statement) throws Exception {
		return prepare(props, statement);
	}

	/** A named operation (stored procedure): the driver has none. */
	QueryPlan createPlan(ConnectionProps props, int kind, String name) throws ServiceException {
		throw new ServiceException(Messages.format("The stored procedure {0} does not exist.", name));
	}

	/** The selects of a query: its own, those of a UNION, and those of derived tables. */
	private static List<SelectNode> selects(QueryNode q, List<SelectNode> out) {
		if (q instanceof UnionNode) {
			selects(((UnionNode) q).getLeft(), out);
			selects(((UnionNode) q).getRight(), out);
		} else if (q instanceof SelectNode) {
			out.add((SelectNode) q);
			SelectBuilder from = ((SelectNode) q).getFrom();
			if (from != null && from.getQuery() != null) selects(from.getQuery(), out);
		}
		return out;
	}

	/** The engine's state of a connection. */
	static synchronized DatabaseContext context(ConnectionProps props) {
		DatabaseContext db = CONTEXTS.get(props);
		if (db == null) {
			db = new DatabaseContext();
			db.enabled = true;
			db.globalContext = GLOBAL;
			db.localContext = new VariableScope();
			db.session = new SessionState(props.getTempTables());
			db.options = new OptionSet(props);
			CONTEXTS.put(props, db);
		}
		return db;
	}

	private static CatalogMetadataAdapter adapter(OracleERPConnection conn) {
		return new CatalogMetadataAdapter(conn.getConfig().getConnectionProps(), null, null);
	}

	/** Runs SQL text (logged at Verbosity 1) with its parameter values; a query with no LIMIT reads at most maxRows rows (0: all). */
	public static ResultCursor execute(OracleERPConnection conn, String sql, Object[] params, int maxRows) throws Exception {
		conn.getConfig().getConnectionProps().getLogger().log(1, "Query", sql);
		QueryNode node = Statement.parse(sql);
		ResourceContext rc = new ResourceContext(node);
		if (!(node instanceof QueryExpression)) return ResultCursor.updated(adapter(conn).executeUpdate(rc, new ParamList(params)), rc.getGeneratedKeys());
		return adapter(conn).executeWithLimit(rc, new ParamList(params), maxRows);
	}

	/** Parses and plans SQL text once, for a PreparedStatement. */
	public static ResultHandle prepare(OracleERPConnection conn, String sql) throws Exception {
		conn.getConfig().getConnectionProps().getLogger().log(1, "Query", sql);
		return adapter(conn).prepareQuery(new ResourceContext(Statement.parse(sql)));
	}

	public static ResultCursor execute(OracleERPConnection conn, ResultHandle handle, Object[] params) throws Exception {
		return adapter(conn).fetchResult(handle, new ParamList(params));
	}
}
