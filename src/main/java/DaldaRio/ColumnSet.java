package DaldaRio;

/**
 * A table-level error rule: a server answer with this status (and, when given, containing this text) is reported
 * with the rule's message, {0} being the table.
 */
public class ColumnSet {
	final int status;
	final String match;
	final String message;

	public ColumnSet(int status, String match, String message) {
		this.status = status;
		this.match = match;
		this.message = message;
	}

	public ColumnSet(int status, String message) {
		this(status, null, message);
	}
}
