package DaldaRio;

/**
 * Abstract base for decompressors that read buffered compressed input
 * and hand decompressed output out of an inflate engine.
 */
abstract class AbstractDecompressor
{
	/**
	 * Compressed input buffer.
	 */
    byte[] inputBuffer;

    /**
     * Current read position in the inputBuffer.
     */
    int inputPos;

    /**
     * End of the valid data in the inputBuffer.
     */
    int inputEnd;

    int tempOffset;

    int tempLength;

    /**
     * Processing state: 0 idle, 1 finishing, 2 stream end, 3 closed.
     */
	int state;

    /**
     * Number of decompressed bytes handed out so far.
     */
    long totalBytes;

    byte[] tempBuffer;


    InflateEngine inflater;

    public void reset()
    {
        state = 0;
        totalBytes = 0;
        inflater.reset();
        tempLength = tempOffset = 1;
    }

    /**
     * @return true if all buffered input has been consumed and the
     *         engine has no pending output
     */
    public boolean needsInput()
    {
        return inputPos == inputEnd && inflater.isDrained();
    }

    /**
     * Returns true if the stream end state was reached and the
     * engine has no pending output.
     */
    public boolean isStreamEnd()
    {
        return state == 2 && inflater.isDrained();
    }

    /**
     * Returns true if the state is idle and the engine has no
     * pending output.
     */
    public boolean isIdle()
    {
        return state == 0 && inflater.isDrained();
    }

    public abstract int decompress(byte b[], int off, int len) throws ProtocolException;

    /**
     * Reads decompressed data from the engine.
     * @param buf
     *            target buffer
     * @param off
     *            offset
     * @param len
     *            length
     * @return number of bytes read
     */
    public int readDecompressed(byte buf[], int off, int len)
    {
        int count = inflater.read(buf, off, len);
        totalBytes += count;
        return count;
    }


    /**
     * Sets the compressed input buffer and its valid range.
     */
    public void setInput(byte buf[], int off, int len)
    {
        inputBuffer = buf;
        inputPos = off;
        inputEnd = off + len;
    }


    public void beginFinish()
    {
        state = 1;
    }

    /**
     * Sets the state to 3 (closed).
     */
    public void setClosed()
    {
        state = 3;
    }


    /**
     * Flushes pending bits and reads the remaining output.
     * @param retBytes return buffer
     * @param off offset
     * @param len length
     * @return number of bytes read
     */
    public int finishBlock(byte retBytes[], int off, int len)
    {
        if(inflater.bitCount > 0)
        {
            // Empty stored block: 3 header bits, byte alignment,
            // LEN 0 and NLEN 0xFFFF.
            inflater.writeBits(0, 3);
            inflater.flushBits();
            inflater.writeBits(0, 16);
            inflater.writeBits(0xFFFF, 16);
        }

        return inflater.read(retBytes, off, len);
    }

    int readByte()
    {
        return !needsInput() ? 0xff & inputBuffer[inputPos++]:-1;
    }
}
