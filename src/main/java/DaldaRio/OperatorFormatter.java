/*
 * Turns a comparison operator into its SQL text: a symbol where one exists, else its name with
 * underscores as spaces, padded.
 */
package DaldaRio;

/** The SQL text of a comparison operator. */
final class OperatorFormatter {
	static String toSymbol(CompareOperator op) {
		switch (op) {
		case EQUAL: return "=";
		case NOT_EQUAL: return "<>";
		case SMALLER: return "<";
		case SMALLER_EQUAL: return "<=";
		case BIGGER: return ">";
		case BIGGER_EQUAL: return ">=";
		default: return " " + op.name().replace('_', ' ') + " ";
		}
	}
}
