/*
 * Converts operand values for expression evaluation to text, int, BigDecimal or LocalDateTime,
 * then compares them, matches LIKE patterns and computes arithmetic. Numbers go through
 * BigDecimal, so mixed Integer, Double and numeric-text operands compare and combine by value.
 * Conversion failures become a ServiceException with a formatted message.
 */
package DaldaRio;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDateTime;

/** Turns operand values into the types the functions and comparisons need, and does the arithmetic. */
public final class OperandCoercer {
	static String coerceString(Object o, String dflt) {
		if (o == null) return dflt;
		// toPlainString avoids exponent notation, so 1E+3 is written as 1000.
		if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
		return o.toString();
	}

	static int coerceInt(Object o, int dflt) throws ServiceException {
		if (o == null) return dflt;
		if (o instanceof Number) return ((Number) o).intValue();
		try {
			// intValueExact rejects fractions and values out of int range, so "2.5" and
			// "3000000000" fail while " 42 " gives 42.
			return new BigDecimal(o.toString().trim()).intValueExact();
		} catch (RuntimeException e) {
			throw new ServiceException(Messages.format("Cannot convert '{0}' to an integer.", o));
		}
	}

	static double toDouble(Object o, double dflt) throws ServiceException {
		if (o == null) return dflt;
		return toNumber(o).doubleValue();
	}

	static BigDecimal toNumber(Object o) throws ServiceException {
		if (o instanceof BigDecimal) return (BigDecimal) o;
		// valueOf goes through the double's shortest decimal text, so 0.1 becomes exactly 0.1.
		if (o instanceof Double || o instanceof Float) return BigDecimal.valueOf(((Number) o).doubleValue());
		if (o instanceof Number) return BigDecimal.valueOf(((Number) o).longValue());
		if (o instanceof Boolean) return (Boolean) o ? BigDecimal.ONE : BigDecimal.ZERO;
		try {
			return new BigDecimal(o.toString().trim());
		} catch (RuntimeException e) {
			throw new ServiceException(Messages.format("Cannot convert '{0}' to a number.", o));
		}
	}

	/** A date/time value, strings read by the formatter. */
	static LocalDateTime toDate(Object o, DateFormatter formatter) throws ServiceException {
		if (o instanceof Timestamp) return ((Timestamp) o).toLocalDateTime();
		if (o instanceof java.sql.Date) return ((java.sql.Date) o).toLocalDate().atStartOfDay();
		if (o instanceof java.util.Date) return new Timestamp(((java.util.Date) o).getTime()).toLocalDateTime();
		if (o instanceof LocalDateTime) return (LocalDateTime) o;
		// Any other value, such as a string, is parsed as text by the given formatter.
		return formatter.parse(coerceString(o, null)).toLocalDateTime();
	}

	static boolean isNumber(Object o) {
		return o instanceof Number;
	}

	/** Orders two non-null values: numbers by value, dates in time, else as text (ignoring case unless caseSensitive). */
	static int compare(Object a, Object b, boolean caseSensitive) throws ServiceException {
		if (a instanceof Number || b instanceof Number) {
			// A number is compared with a non-number by value only when both read as decimals. For
			// example, 10 against "9" gives positive, while 10 against "abc" falls through to text
			// comparison.
			if (a instanceof Number && b instanceof Number || isNumeric(a) && isNumeric(b)) return toNumber(a).compareTo(toNumber(b));
		} else if (a instanceof java.util.Date || b instanceof java.util.Date) {
			return toDate(a, new DateFormatter()).compareTo(toDate(b, new DateFormatter()));
		} else if (a instanceof Boolean && b instanceof Boolean) {
			return ((Boolean) a).compareTo((Boolean) b);
		}
		String x = coerceString(a, ""), y = coerceString(b, "");
		return caseSensitive ? x.compareTo(y) : x.compareToIgnoreCase(y);
	}

	private static boolean isNumeric(Object o) {
		if (o instanceof Number) return true;
		try {
			new BigDecimal(o.toString().trim());
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** SQL LIKE: % any run, _ any one character. */
	public static boolean like(String s, String pattern, boolean caseSensitive) {
		StringBuilder re = new StringBuilder();
		for (char c : pattern.toCharArray())
			re.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
		// DOTALL lets % and _ cross newlines, and matches() requires the whole string to fit the
		// pattern.
		return java.util.regex.Pattern.compile(re.toString(), java.util.regex.Pattern.DOTALL | (caseSensitive ? 0
				: java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE)).matcher(s).matches();
	}

	/** a op b for + - * / % and || (text concatenation); NULL in gives NULL out. */
	static Object arithmetic(String op, Object a, Object b) throws ServiceException {
		if (a == null || b == null) return null;
		// For example, 1 || 'a' gives "1a".
		if (op.equals("||")) return coerceString(a, "") + coerceString(b, "");
		BigDecimal x = toNumber(a), y = toNumber(b);
		BigDecimal r;
		switch (op) {
		case "+": r = x.add(y); break;
		case "-": r = x.subtract(y); break;
		case "*": r = x.multiply(y); break;
		default:
			// Both / and % land here, and any other operator is treated as division.
			if (y.signum() == 0) throw new ServiceException("Division by zero.");
			// Two integral operands divide toward zero, so 7/2 gives 3. Otherwise the quotient is
			// rounded to 16 digits, so 1/3.0 gives 0.3333333333333333.
			r = op.equals("%") ? x.remainder(y) : integral(a) && integral(b) ? x.divideToIntegralValue(y) : x.divide(y, java.math.MathContext.DECIMAL64);
		}
		// Two integral operands give a Long, so Integer 2 + Integer 3 gives 5L. A Double or
		// BigDecimal operand keeps the BigDecimal result.
		return integral(a) && integral(b) ? (Object) r.longValue() : r;
	}

	private static boolean integral(Object o) {
		// Only these fixed-width integer types count, so a whole BigDecimal does not.
		return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte;
	}
}
