package DaldaRio;

import java.math.BigDecimal;
import java.util.List;

/** The row an expression is evaluated against: its column names and values, the statement's parameters, and the group's rows for aggregates. */
final class EvalContext {
	final String[] names;
	final String[] quals;
	final Object[] params;
	final boolean caseSensitive;
	Object[] row;
	List<Object[]> group;

	EvalContext(String[] names, String[] quals, Object[] params, boolean caseSensitive) {
		this.names = names;
		this.quals = quals;
		this.params = params;
		this.caseSensitive = caseSensitive;
	}

	Object param(int i) throws ServiceException {
		if (params == null || i >= params.length) throw new ServiceException(Messages.format("No value was given for parameter {0}.", i + 1));
		return params[i];
	}

	/** The position of the column among this row's columns, or -1. */
	int indexOf(ColumnRef c) {
		String t = c.getTable() == null ? null : c.getTable().substring(c.getTable().lastIndexOf('.') + 1);
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(c.getName()) && (t == null || t.equalsIgnoreCase(quals[i]))) return i;
		return -1;
	}

	Object column(ColumnRef c) throws ServiceException {
		int i = indexOf(c);
		if (i < 0) throw new ServiceException(Messages.format("Unknown column: {0}.", ExpressionFormatter.getInstance().format(c)));
		return row[i];
	}

	/** COUNT, SUM, AVG, MIN or MAX of the argument over the rows of the current group; NULLs are skipped. */
	Object aggregate(ColumnExpression f) throws Exception {
		if (group == null) throw new ServiceException(Messages.format("The aggregate {0} is not allowed here.", f.getName()));
		String fn = f.getName().toUpperCase();
		boolean star = f.args.length == 1 && f.args[0] instanceof ColumnRef && "*".equals(((ColumnRef) f.args[0]).getName());
		if (f.args.length != 1) throw new ServiceException(Messages.format("{0} takes one argument.", fn));
		Object[] saved = row;
		Object acc = null;
		BigDecimal sum = null;
		int count = 0;
		try {
			for (Object[] r : group) {
				row = r;
				Object v = star ? Boolean.TRUE : f.args[0].eval(this);
				if (v == null) continue;
				count++;
				if (fn.equals("SUM") || fn.equals("AVG")) sum = sum == null ? OperandCoercer.toNumber(v) : sum.add(OperandCoercer.toNumber(v));
				else if (acc == null || (OperandCoercer.compare(v, acc, caseSensitive) < 0) == fn.equals("MIN")) acc = v;
			}
		} finally {
			row = saved;
		}
		switch (fn) {
		case "COUNT": return count;
		case "SUM": return sum;
		case "AVG": return sum == null ? null : sum.divide(BigDecimal.valueOf(count), java.math.MathContext.DECIMAL64);
		default: return acc;
		}
	}
}
