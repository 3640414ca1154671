package DaldaRio;

/** Builds the driver's errors from a code and a message with {0} placeholders. */
public class ApiErrors {
	public static ServiceException create(int code, String message, Object[] args) {
		return new ServiceException(StringUtils.format(message, args));
	}

	public static ServiceException invalidRequest(int code, String message, Object[] args) {
		return create(code, message, args);
	}

	public static ServiceException error(int code, String message, Object[] args) {
		return create(code, message, args);
	}
}
