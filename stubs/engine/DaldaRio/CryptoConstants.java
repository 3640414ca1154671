package DaldaRio;

/** Stand-in for the component engine's crypto constants (only what AlgorithmIdentifier reads). */
final class CryptoConstants {
    /** Marks parameters that are an ASN.1 NULL. */
    public static final byte[] EMPTY_BYTES = new byte[0];

    private CryptoConstants() {
    }
}
