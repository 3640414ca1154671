package DaldaRio;

import java.util.zip.Deflater;

/** Stand-in for the component engine's deflate compressor: java.util.zip.Deflater, raw deflate (no zlib header). */
class DeflateEngine implements CompressionEngine {
    private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
    private boolean flushing;
    private boolean flushed;

    public void setLevel(int level) {
        deflater.setLevel(level);
    }

    @Override
    public void setInput(byte[] input, int offset, int length) {
        deflater.setInput(input, offset, length);
        flushed = false;
    }

    @Override
    public boolean needsInput() {
        return deflater.needsInput();
    }

    @Override
    public int deflate(byte[] buf, int offset, int length) {
        int n = deflater.deflate(buf, offset, length, flushing ? Deflater.SYNC_FLUSH : Deflater.NO_FLUSH);
        if (flushing && n < length) {
            flushing = false;
            flushed = true;
        }
        return n;
    }

    @Override
    public void finish() {
        deflater.finish();
    }

    @Override
    public boolean isFinished() {
        return deflater.finished();
    }

    @Override
    public void flush() {
        flushing = true;
        flushed = false;
    }

    @Override
    public boolean isFlushed() {
        return flushed;
    }

    @Override
    public int drain(byte[] buf, int offset, int length) {
        return deflater.deflate(buf, offset, length, Deflater.NO_FLUSH);
    }
}
