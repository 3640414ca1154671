package DaldaRio;

/** Builds the errors of the query builders and SQL functions from a message with {0} placeholders. */
public class ErrorFactory {
	public static ServiceException createError(int code, String message, Object[] args) {
		return new ServiceException(StringUtils.format(message, args));
	}

	/** An error of a named part of the engine (a function ...): the message, formatted. */
	public static ServiceException createError(String source, String message, Object[] args) {
		return new ServiceException(StringUtils.format(message, args));
	}

	public static ServiceException createFailure(int code, String message, Object[] args) {
		return createError(code, message, args);
	}

	/** An error kept to be raised later (when the query cannot go to the server as it is). */
	public static ServiceException createException(String message, Object[] args) {
		return new ServiceException(StringUtils.format(message, args));
	}

	public static String getMessage(String message, Object... args) {
		return StringUtils.format(message, args);
	}
}
