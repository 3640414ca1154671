package DaldaRio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What a metadata or data run reads its inputs from and writes its rows to: the kind of run (tables, views, columns,
 * rows), its parameters, the current row (the JSON row being handled, or the row being built) and the rows written.
 */
public class ResultWriter {
	private final ConnectionProps props;
	private final String kind;
	private final TreeMap<String, String> parameters = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
	private final List<AttributeMap> written = new ArrayList<AttributeMap>();
	private ResultRow row = new ResultRow();

	public ResultWriter(ConnectionProps props, String kind, Map<String, String> parameters) {
		this.props = props;
		this.kind = kind;
		if (parameters != null)
			for (Map.Entry<String, String> e : parameters.entrySet())
				if (e.getValue() != null) this.parameters.put(e.getKey(), e.getValue());
	}

	public ConnectionProps getProps() {
		return props;
	}

	public String getKind() {
		return kind;
	}

	/** An input of the run (SchemaName, TableName, rows@next ...), or null. */
	public String getParameter(String name) {
		return parameters.get(name);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public ResultRow getRow() {
		return row;
	}

	public void setRow(ResultRow row) {
		this.row = row;
	}

	public void setValue(String name, String value) {
		row.setValue(name, value);
	}

	/** Writes the current row out and starts an empty one. */
	public void writeRow() {
		written.add(new AttributeMap(row.toMap()));
		row = new ResultRow();
	}

	public List<AttributeMap> getWrittenRows() {
		return written;
	}

	private final List<ResultRow> flushed = new ArrayList<ResultRow>();

	/** Hands the current row on as a result row and starts an empty one. */
	public void flush() {
		flushed.add(row);
		row = new ResultRow();
	}

	public List<ResultRow> getFlushedRows() {
		return flushed;
	}
}
