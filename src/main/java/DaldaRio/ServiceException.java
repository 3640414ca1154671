package DaldaRio;

/** The driver's own checked exception; connect and the JDBC classes turn it into SQLException. */
public class ServiceException extends Exception {
	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
