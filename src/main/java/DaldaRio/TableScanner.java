package DaldaRio;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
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
		String table = context.getSource().getResourceName();
		context.setMeta(MetadataUtils.loadTableMeta(new ResultWriter(props, "rows", null), props.getCatalogName(), props.getDefaultSchema(), table));
		TableScanner s = new TableScanner(props, context, execution);
		s.fill();
		return s;
	}

	/** Reads pages until rows come or no page is left. */
	private void fill() throws ServiceException {
		while (buffer.isEmpty()) {
			String key = null;
			if (started && (key = pages.next(lastPageRows)) == null) return;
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
}
