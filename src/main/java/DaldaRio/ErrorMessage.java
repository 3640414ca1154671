package DaldaRio;

/** Builds the ErrorInfo of a parse or engine error: ErrorMessage.of(text, args).withCode(code).build(). */
final class ErrorMessage {
	private final String text;
	private int code;

	private ErrorMessage(String text) {
		this.text = text;
	}

	static ErrorMessage of(String pattern, Object... args) {
		return new ErrorMessage(Messages.format(pattern, args));
	}

	ErrorMessage withCode(int code) {
		this.code = code;
		return this;
	}

	ErrorInfo build() {
		return new ErrorInfo(ErrorCategory.SQL, code, text);
	}
}
