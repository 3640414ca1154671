package DaldaRio;

/** Turns error descriptions and foreign exceptions into the driver's ServiceException. */
public class ErrorUtils {
	public static ServiceException toException(ErrorInfo info) {
		return new ServiceException(info.message);
	}

	/** The exception itself when it is the driver's, else a ServiceException with its message. */
	public static ServiceException wrap(Exception e, ErrorCategory category) {
		return e instanceof ServiceException ? (ServiceException) e : new ServiceException(StringUtils.exceptionMessage(e), e);
	}
}
