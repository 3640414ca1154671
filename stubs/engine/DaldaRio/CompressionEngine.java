package DaldaRio;

/** Stand-in for the component engine's compressor interface, as DeflaterOutputStream drives it. */
interface CompressionEngine {
    void setInput(byte[] input, int offset, int length);

    boolean needsInput();

    /** Compresses into buf; returns the number of bytes written. */
    int deflate(byte[] buf, int offset, int length);

    void finish();

    boolean isFinished();

    /** Asks for the input given so far to be flushed out to a byte boundary. */
    void flush();

    boolean isFlushed();

    /** Hands out compressed bytes still pending after a flush. */
    int drain(byte[] buf, int offset, int length);
}
