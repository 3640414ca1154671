package DaldaRio;

import java.util.Arrays;
import java.util.List;

/** A statement's result: its columns and rows (read with next/getObject), or the update count of a statement that returns none. */
public final class ResultCursor implements ResultIterator {
	private final String[] names;
	private String[] quals;
	private final int[] types;
	private final List<Object[]> rows;
	private int pos = -1;
	private int updateCount = -1;
	private ResultCursor keys;

	public ResultCursor(String[] names, int[] types, List<Object[]> rows) {
		this.names = names;
		this.types = types;
		this.rows = rows;
		this.quals = new String[names.length];
	}

	/** A result without rows that reports an update count. */
	static ResultCursor updated(int count) {
		ResultCursor c = new ResultCursor(new String[0], new int[0], new java.util.ArrayList<Object[]>());
		c.updateCount = count;
		return c;
	}

	/** A result without rows that reports an update count and the rows the server sent back (JDBC's generated keys). */
	static ResultCursor updated(int count, ResultCursor keys) {
		ResultCursor c = updated(count);
		c.keys = keys;
		return c;
	}

	/** The rows an INSERT or UPDATE got back from the server, or null. */
	public ResultCursor getGeneratedKeys() {
		return keys;
	}

	List<Object[]> rows() {
		return rows;
	}

	/** Refers to all columns under one table alias. */
	ResultCursor qualify(String alias) {
		Arrays.fill(quals, alias);
		return this;
	}

	public boolean next() {
		return ++pos < rows.size();
	}

	public Object[] row() {
		return rows.get(pos);
	}

	/** The value of the 0-based column in the current row. */
	public Object getObject(int column) {
		return rows.get(pos)[column];
	}

	public int getColumnCount() {
		return names.length;
	}

	public String getColumnName(int column) {
		return names[column];
	}

	public int getColumnType(int column) {
		return types[column];
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public boolean isQuery() {
		return updateCount < 0;
	}

	/** The cursor over the same columns, describing the result. */
	ResultCursor getMetaData() {
		return this;
	}

	public String[] names() {
		return names;
	}

	public String[] quals() {
		return quals;
	}

	public int[] types() {
		return types;
	}

	public void close() {
		pos = rows.size();
	}
}
