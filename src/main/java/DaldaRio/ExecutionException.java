package DaldaRio;

/** A request the server refused: its HTTP status and the server's detail. */
public class ExecutionException extends ServiceException {
	private final int status;
	private final String detail;
	private boolean withStatus = true;

	public ExecutionException(int status, String detail) {
		super(detail);
		this.status = status;
		this.detail = detail;
	}

	public int getStatus() {
		return status;
	}

	/** Whether the message names the HTTP status before the server's detail. */
	public void setWithStatus(boolean withStatus) {
		this.withStatus = withStatus;
	}

	@Override
	public String getMessage() {
		return withStatus ? "HTTP " + status + ": " + detail : detail;
	}
}
