/*
 * Turns an expression tree back into SQL text by recursing through its nodes, checking each kind
 * in turn. Any node that is none of the earlier kinds is treated as a logical expression.
 */
package DaldaRio;

/** Writes an expression back as SQL text: output names of computed columns, matching of equal expressions, log lines. */
final class ExpressionFormatter {
	private static final ExpressionFormatter INSTANCE = new ExpressionFormatter();

	static ExpressionFormatter getInstance() {
		return INSTANCE;
	}

	String format(ExpressionNode e) {
		if (e instanceof ColumnExpression) {
			ColumnExpression c = (ColumnExpression) e;
			String n = c.getName();
			// An unnamed function is a plain wrapper, like the one-literal column
			// ConstantColumnVisitor builds, so only its first argument is written.
			if (n.length() == 0) return format(c.args[0]);
			// A name that starts with neither a letter nor an underscore is an operator: one
			// argument prints as negation ("-x"), two print infix in brackets, e.g. "(a + b)".
			if (!Character.isLetter(n.charAt(0)) && n.charAt(0) != '_')
				return c.args.length == 1 ? "-" + format(c.args[0]) : "(" + format(c.args[0]) + " " + n + " " + format(c.args[1]) + ")";
			StringBuilder sb = new StringBuilder(n).append('(');
			for (int i = 0; i < c.args.length; i++) sb.append(i > 0 ? ", " : "").append(format(c.args[i]));
			return sb.append(')').toString();
		}
		if (e instanceof ColumnRef) {
			ColumnRef c = (ColumnRef) e;
			return c.getTable() == null ? c.getName() : c.getTable() + "." + c.getName();
		}
		if (e instanceof ValueNode && ((ValueNode) e).isParameter()) return "?";
		if (e instanceof LiteralExpression) {
			Object v = ((LiteralExpression) e).getValue();
			return v == null ? "NULL" : v instanceof String ? "'" + ((String) v).replace("'", "''") + "'" : OperandCoercer.coerceString(v, "");
		}
		if (e instanceof SimpleComparison) {
			SimpleComparison c = (SimpleComparison) e;
			switch (c.getOperator()) {
			case IS: return format(c.getLeft()) + " IS NULL";
			case IS_NOT: return format(c.getLeft()) + " IS NOT NULL";
			case IN:
			case NOT_IN:
				StringBuilder sb = new StringBuilder(format(c.getLeft())).append(c.getOperator() == CompareOperator.IN ? " IN (" : " NOT IN (");
				for (int i = 0; i < c.getValues().size(); i++) sb.append(i > 0 ? ", " : "").append(format(c.getValues().get(i)));
				return sb.append(')').toString();
			// Symbols longer than two characters after trimming are written as they are, with no
			// extra spacing. Shorter ones get a space on each side, e.g. "a = 1".
			default: return format(c.getLeft()) + (OperatorFormatter.toSymbol(c.getOperator()).trim().length() > 2 ? OperatorFormatter.toSymbol(c.getOperator())
					: " " + OperatorFormatter.toSymbol(c.getOperator()) + " ") + format(c.getRight());
			}
		}
		// NOT prints as "NOT (x)"; other operators use their upper-cased enum name, e.g. "(x AND
		// y)".
		LogicalExpression l = (LogicalExpression) e;
		return l.getOperator() == LogicalOperator.Not ? "NOT (" + format(l.getLeft()) + ")"
				: "(" + format(l.getLeft()) + " " + l.getOperator().name().toUpperCase() + " " + format(l.getRight()) + ")";
	}
}
