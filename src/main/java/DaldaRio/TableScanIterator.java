/*
 * Turns one table scan into typed rows, a row at a time. The constructor fixes the column names,
 * types and qualifiers from the plan, and it opens a TableScanner unless only a description is
 * wanted. next pulls the following ResultRow and converts each column's value, looked up by name,
 * into its Java type. row returns that array until the next call.
 */
package DaldaRio;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Arrays;
import java.util.Iterator;

/** The rows of one table scan, read lazily page by page through the table's data operation, typed by the table's columns. */
final class TableScanIterator implements ResultIterator {
	/**
	 * names, quals and types are parallel arrays of the same length.
	 */
	private final String[] names;
	private final String[] quals;
	private final int[] types;
	private Iterator<ResultRow> rows;
	/**
	 * current is null until the first successful next.
	 */
	private Object[] current;

	/** With describeOnly the columns alone are read and no request is sent. */
	TableScanIterator(PlanContext plan, ConnectionProps props, boolean describeOnly) throws Exception {
		// A plan without columns describes a single INTEGER column named "count".
		if (plan.getColumns() == null) {
			names = new String[] { "count" };
			types = new int[] { Types.INTEGER };
		} else {
			ColumnDef[] cols = plan.getColumns();
			names = new String[cols.length];
			types = new int[cols.length];
			for (int i = 0; i < cols.length; i++) {
				names[i] = cols[i].getName();
				types[i] = cols[i].getDataType();
			}
		}
		quals = new String[names.length];
		Arrays.fill(quals, plan.getQualifier());
		// With describeOnly, rows stays null, so next returns false at once.
		if (!describeOnly) rows = TableScanner.open(props, new ResourceContext(plan.getQuery()), plan.getContext());
	}

	public boolean next() throws Exception {
		ResultRow r;
		try {
			if (rows == null || !rows.hasNext()) return false;
			r = rows.next();
		} catch (IllegalStateException e) {
			throw new ServiceException(e.getMessage(), e);
		}
		// A fresh array for each row keeps arrays already returned by row unchanged.
		current = new Object[names.length];
		for (int i = 0; i < names.length; i++) current[i] = typed(r.get(names[i]), types[i]);
		return true;
	}

	/** A value from the server as the Java type of its column's java.sql.Types code. */
	static Object typed(Object v, int type) throws ServiceException {
		// Non-text values, null included, pass through unchanged.
		if (!(v instanceof String)) return v;
		String s = (String) v;
		switch (type) {
		// In every typed case empty text gives null. INTEGER, SMALLINT and TINYINT truncate the
		// parsed number through intValue.
		case 4: case 5: case -6: return s.isEmpty() ? null : Integer.valueOf(OperandCoercer.toNumber(s).intValue());
		case -5: return s.isEmpty() ? null : Long.valueOf(OperandCoercer.toNumber(s).longValue());
		case 2: case 3: case 6: case 7: case 8: return s.isEmpty() ? null : (Object) new BigDecimal(s.trim());
		// Through toBoolean, "yes" and "1" also give true, and other text gives false.
		case 16: case -7: return s.isEmpty() ? null : Boolean.valueOf(StringUtils.toBoolean(s, false));
		// DATE keeps only the date part of the parsed value.
		case 91: return s.isEmpty() ? null : java.sql.Date.valueOf(new DateFormatter().parse(s).toLocalDateTime().toLocalDate());
		case 93: return s.isEmpty() ? null : java.sql.Timestamp.valueOf(new DateFormatter().parse(s).toLocalDateTime());
		default: return s;
		}
	}

	public Object[] row() {
		return current;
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
		// After close, next returns false.
		rows = null;
	}
}
