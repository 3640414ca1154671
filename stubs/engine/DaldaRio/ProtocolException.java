package DaldaRio;

/** Stand-in for the component engine's error: an unchecked exception with a numeric code. */
public class ProtocolException extends RuntimeException {
    private final int code;

    public ProtocolException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ProtocolException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The message of an exception, or its class name when it has none. */
    public static String describe(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.getClass().getName();
    }
}
