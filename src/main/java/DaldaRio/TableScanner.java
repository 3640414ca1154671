package DaldaRio;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Reads the rows of one table scan lazily: each page is one run of the table's data operation (PagedResultLoader)
 * with the page's key as rows@next; the operation queues the following pages with the PagedPageProvider. The rows
 * come back with the table's column names.
 */
final class TableScanner implements Iterator<ResultRow> {
	private final ConnectionProps props;
	private final ResourceContext context;
	private final ExecutionContext execution;
	private final PagedPageProvider pages = new PagedPageProvider();
	private final ArrayDeque<ResultRow> buffer = new ArrayDeque<ResultRow>();
	private boolean started;
	private int lastPageRows;

	private TableScanner(ConnectionProps props, ResourceContext context, ExecutionContext execution) {
		this.props = props;
		this.context = context;
		this.execution = execution;
	}

	static Iterator<ResultRow> open(ConnectionProps props, ResourceContext context, ExecutionContext execution) throws ServiceException {
		return open(props, context, execution, true);
	}

	/** byParent: whether the parent rows are read also when only the parent key columns (mirrors) lack a value. */
	private static Iterator<ResultRow> open(ConnectionProps props, ResourceContext context, ExecutionContext execution, boolean byParent) throws ServiceException {
		String table = context.getSource().getResourceName();
		TableMeta meta = MetadataUtils.loadTableMeta(new ResultWriter(props, "rows", null), props.getCatalogName(), props.getDefaultSchema(), table);
		context.setMeta(meta);
		// the WHERE is checked on a builder of its own: collectExpression writes the criteria into the builder
		FinderQueryBuilder check = RestConnectionUtils.createFinderHandler(context.getSource(), meta, meta.getDefinition(), StatementKind.SELECT);
		check.tryEvaluate(context.getSource().getExpression());
		if (check.exception != null) throw (ServiceException) check.exception;
		ArrayList<String> missing = new ArrayList<String>();
		String select = StringUtils.orDefault(meta.getDefinition().getAttribute("other:select"), "");
		for (int i = select.indexOf('{'); i >= 0; i = select.indexOf('{', i + 1)) {
			String id = select.substring(i + 1, select.indexOf('}', i));
			if (MetadataUtils.evaluateExpression(context.getSource().getExpression(), id) == null) missing.add(id);
		}
		boolean keyless = false;
		for (ColumnDef c : meta.getColumns())
			keyless |= byParent && select.indexOf('{') >= 0 && isParentKey(c) && MetadataUtils.evaluateExpression(context.getSource().getExpression(), c.getName()) == null;
		if (!StringUtils.isEmpty(meta.getDefinition().getAttribute("other:parenttable")) && (!missing.isEmpty() || keyless))
			try {
				return byParent(props, context, execution, meta, missing);
			} catch (ServiceException e) {
				if (!missing.isEmpty()) throw e; // else the parent key columns stay empty when the parent cannot be read
			}
		TableScanner s = new TableScanner(props, context, execution);
		s.fill();
		return s;
	}

	/**
	 * A child table whose path needs its parents' ids that the WHERE does not give is read once a parent row: the
	 * parent table is scanned (only the rows of its subtype, for a polymorphic subtype's child, and of the parent keys the
	 * WHERE gives), and each of its rows gives the ids and the parent key columns (a column of the same name, else the
	 * parent's own key or the column the key column filters on).
	 */
	private static Iterator<ResultRow> byParent(ConnectionProps props, ResourceContext context, ExecutionContext execution, TableMeta meta,
			ArrayList<String> missing) throws ServiceException {
		AttributeMap def = meta.getDefinition();
		String[] api = StringUtils.split(def.getAttribute("other:childapiname"), ".");
		String parent = def.getAttribute("other:parenttable") + StringUtils.join("", api, 0, api.length - 1);
		TableMeta parentMeta = MetadataUtils.loadTableMeta(new ResultWriter(props, "rows", null), null, null, parent);
		String ownKey = null;
		for (ColumnDef c : parentMeta.getColumns()) if ("@context.key".equals(c.getAttribute("other:internalname"))) ownKey = c.getName();
		String key = ownKey;
		// the parent key columns (mirrors) take the parent row's value; an = on them in the WHERE selects the parents
		java.util.LinkedHashMap<String, String> parentKeys = new java.util.LinkedHashMap<String, String>(), wanted = new java.util.LinkedHashMap<String, String>();
		FilterSpec parentWhere = null;
		String discriminator = def.getAttribute("other:discriminatorfieldname");
		if (discriminator != null) parentWhere = equal(discriminator, def.getAttribute("other:discriminatorfieldvalue"), null);
		for (ColumnDef c : meta.getColumns()) {
			if (!isParentKey(c)) continue;
			String pc = parentMeta.hasColumn(c.getName()) ? c.getName() : c.getName().toLowerCase().endsWith("uniqid") ? key
					: StringUtils.orDefault(c.getAttribute("other:filtername"), "").replaceAll(".*\\.", "");
			if (pc == null || !parentMeta.hasColumn(pc)) continue;
			parentKeys.put(c.getName(), pc);
			String v = MetadataUtils.evaluateExpression(context.getSource().getExpression(), c.getName());
			if (v == null) continue;
			parentWhere = equal(pc, v, parentWhere);
			wanted.put(pc, v);
		}
		Iterator<ResultRow> parents;
		try {
			SelectNode select = (SelectNode) Statement.parse("SELECT * FROM [" + props.getTableAttributes(null, parent).getName() + "]");
			select.setWhere(parentWhere);
			parents = open(props, new ResourceContext(select), execution);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw ErrorUtils.wrap(e, ErrorCategory.DATA_SOURCE);
		}
		return new Iterator<ResultRow>() {
			Iterator<ResultRow> rows = java.util.Collections.emptyIterator();

			public boolean hasNext() {
				while (!rows.hasNext() && parents.hasNext()) {
					ResultRow p = parents.next();
					boolean other = false; // the parent scan's rows are not filtered again: a row of another parent is passed over
					for (java.util.Map.Entry<String, String> w : wanted.entrySet()) other |= !w.getValue().equals(p.get(w.getKey()));
					if (other) continue;
					SelectNode child = (SelectNode) ((SelectNode) context.getSource()).clone();
					FilterSpec where = child.getWhere();
					for (String id : missing) {
						String v = p.get(parentMeta.hasColumn(id) ? id : key);
						if (v == null) throw new IllegalStateException("The parent row of " + meta.getDefinition().getName() + " has no value for " + id + ".");
						where = equal(id, v, where);
					}
					for (java.util.Map.Entry<String, String> k : parentKeys.entrySet())
						if (p.get(k.getValue()) != null) where = equal(k.getKey(), p.get(k.getValue()), where);
					child.setWhere(where);
					try {
						rows = open(props, new ResourceContext(child), execution, false);
					} catch (ServiceException e) {
						throw new IllegalStateException(e.getMessage(), e);
					}
				}
				return rows.hasNext();
			}

			public ResultRow next() {
				if (!hasNext()) throw new NoSuchElementException();
				return rows.next();
			}
		};
	}

	/** column = value, put before the filter (so its value is the one MetadataUtils.evaluateExpression finds). */
	private static FilterSpec equal(String column, String value, FilterSpec where) {
		FilterSpec eq = new SimpleComparison(new ColumnRef(null, column, null), CompareOperator.EQUAL, new LiteralExpression(value));
		return where == null ? eq : new CompoundFilter(eq, LogicalOperator.And, where);
	}

	/** A parent key column of a child table: its value comes from the WHERE (mirror), or from the parent row. */
	private static boolean isParentKey(ColumnDef c) {
		return StringUtils.getBoolean(c.getAttribute("other:isforeignkey"), false) && StringUtils.getBoolean(c.getAttribute("other:mirror"), false);
	}

	/** Reads pages until rows come or no page is left; an answer that is the item itself (other:userootxpath) is the one page. */
	private void fill() throws ServiceException {
		boolean item = StringUtils.getBoolean(context.getMeta().getDefinition().getAttribute("other:userootxpath"), false);
		while (buffer.isEmpty()) {
			String key = null;
			if (started && (item || (key = pages.next(lastPageRows)) == null)) return;
			started = true;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("TableName", context.getMeta().getDefinition().getName());
			params.put("rows@next", key);
			ResultWriter w = new ResultWriter(props, "rows", params);
			w.setAttribute("PageProvider", pages);
			w.setAttribute("ExecutionContext", execution);
			new PagedResultLoader().init(props, context, new ResourceSettings(w));
			lastPageRows = w.getFlushedRows().size();
			buffer.addAll(w.getFlushedRows());
		}
	}

	public boolean hasNext() {
		if (buffer.isEmpty()) {
			try {
				fill();
			} catch (ServiceException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		return !buffer.isEmpty();
	}

	public ResultRow next() {
		if (!hasNext()) throw new NoSuchElementException();
		return buffer.poll();
	}

	/**
	 * Runs an INSERT, UPDATE or DELETE against the server: an insert posts each row's body (RestConnectionUtils.buildCudBody)
	 * to the table's insert path; an update or delete first reads the rows its WHERE selects, then patches or deletes the
	 * item path of each, filled from that row's ids. The rows an insert or update gets back go through
	 * RestConnectionUtils.writeRows: its @affectedrows is the count, its rows the result's generated keys (by the table's
	 * columns). The count of a delete is the rows sent.
	 */
	static ResultCursor modify(ConnectionProps props, ResourceContext context, ExecutionContext execution) throws ServiceException {
		DmlStatement dml = (DmlStatement) context.getSource();
		String table = dml.getResourceName();
		TableMeta meta = MetadataUtils.loadTableMeta(new ResultWriter(props, "rows", null), props.getCatalogName(), props.getDefaultSchema(), table);
		context.setMeta(meta);
		AttributeMap def = meta.getDefinition();
		StatementKind kind = dml.getType();
		String template = StringUtils.orDefault(def.getAttribute("other:" + MetadataUtils.operationName(kind)), "");
		List<java.util.Map<String, String>> targets = new ArrayList<java.util.Map<String, String>>();
		if (kind == StatementKind.INSERT) {
			for (List<ExpressionNode> row : dml.getRows()) {
				java.util.Map<String, String> values = new java.util.LinkedHashMap<String, String>();
				for (int i = 0; i < dml.getColumns().size(); i++) values.put(dml.getColumns().get(i), OperandCoercer.coerceString(((LiteralExpression) row.get(i)).getValue(), null));
				targets.add(values);
			}
		} else {
			ResultCursor rows;
			try {
				SelectNode select = (SelectNode) Statement.parse("SELECT * FROM [" + def.getName() + "]");
				select.setWhere(dml.getWhere());
				rows = new CatalogMetadataAdapter(props, null, null).executeWithLimit(new ResourceContext(select), new ParamList(new Object[0]), 0);
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw ErrorUtils.wrap(e, ErrorCategory.DATA_SOURCE);
			}
			while (rows.next()) {
				java.util.Map<String, String> values = new java.util.LinkedHashMap<String, String>();
				for (int i = 0; i < rows.getColumnCount(); i++) values.put(rows.getColumnName(i), OperandCoercer.coerceString(rows.getObject(i), null));
				targets.add(values);
			}
		}
		ColumnDef[] columns = meta.getColumns();
		ArrayList<java.util.Vector> answers = new ArrayList<java.util.Vector>();
		TableDescriptor answer = w -> {
			java.util.Vector<String> values = new java.util.Vector<String>();
			for (ColumnDef c : columns) values.add(w.getRow().get(c.getName()));
			answers.add(values);
		};
		for (java.util.Map<String, String> target : targets) {
			FinderQueryBuilder builder = RestConnectionUtils.createFinderHandler(dml, meta, def, kind);
			builder.setConnectionProps(props);
			Hashtable<String, RowValue> body = new Hashtable<String, RowValue>();
			for (java.util.Map.Entry<String, String> e : target.entrySet()) {
				if (StringUtils.contains(template, "{" + e.getKey() + "}", true)) {
					(kind == StatementKind.INSERT ? builder.insertParams : builder.params).put(e.getKey(), new RowValue(e.getKey(), e.getValue(), CompareOperator.EQUAL, null));
				} else if (kind == StatementKind.INSERT) {
					body.put(e.getKey().toLowerCase(), new RowValue(e.getKey(), e.getValue(), CompareOperator.EQUAL, meta.getColumn(e.getKey())));
				}
			}
			if (kind == StatementKind.UPDATE)
				for (int i = 0; i < dml.getColumns().size(); i++) {
					String column = dml.getColumns().get(i);
					body.put(column.toLowerCase(), new RowValue(column, OperandCoercer.coerceString(((LiteralExpression) dml.getRows().get(0).get(i)).getValue(), null), CompareOperator.EQUAL, meta.getColumn(column)));
				}
			RestRequest request = RestConnectionUtils.createRequest(props, builder.getQueryString(), true);
			request.setMethod(kind == StatementKind.INSERT ? "POST" : kind == StatementKind.UPDATE ? "PATCH" : "DELETE");
			if (kind != StatementKind.DELETE)
				request.setBody(RestConnectionUtils.buildCudBody("", body, props, def.getSchemaName(), MetadataUtils.operationName(kind)));
			RequestExecutor executor = new RequestExecutor(request, RestConnectionUtils.createWriter(new ResultWriter(props, "rows", null), answer, "", true));
			executor.setHandler(new ResponseHandler(def.getName()));
			executor.execute();
		}
		if (kind == StatementKind.DELETE) return ResultCursor.updated(targets.size());
		HashMap<String, Integer> positions = new HashMap<String, Integer>();
		String[] names = new String[columns.length];
		int[] types = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			positions.put(names[i] = columns[i].getName(), i);
			types[i] = columns[i].getDataType();
		}
		ResultWriter out = new ResultWriter(props, "rows", null);
		RestConnectionUtils.writeRows(out, answers, positions);
		List<Object[]> keys = new ArrayList<Object[]>();
		for (AttributeMap row : out.getWrittenRows().subList(1, out.getWrittenRows().size())) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) values[i] = TableScanIterator.typed(row.getAttribute(names[i]), types[i]);
			keys.add(values);
		}
		return ResultCursor.updated(Integer.parseInt(out.getWrittenRows().get(0).getAttribute("@affectedrows")), new ResultCursor(names, types, keys));
	}
}
