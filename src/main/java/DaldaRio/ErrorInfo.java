package DaldaRio;

/** An error's category, code and message. */
public class ErrorInfo {
	final ErrorCategory category;
	final int code;
	final String message;

	public ErrorInfo(ErrorCategory category, int code, String message) {
		this.category = category;
		this.code = code;
		this.message = message;
	}
}
