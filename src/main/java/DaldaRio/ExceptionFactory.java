package DaldaRio;

/** The error a function raises, named after its source. */
final class ExceptionFactory {
	static ServiceException create(String source, String message) {
		return new ServiceException(message);
	}
}
