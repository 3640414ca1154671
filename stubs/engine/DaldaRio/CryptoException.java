package DaldaRio;

/** Stand-in for the component engine's crypto error (checked), thrown by the CryptoProvider look-ups. */
class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
