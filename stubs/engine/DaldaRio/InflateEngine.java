package DaldaRio;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the component engine's engine under AbstractDecompressor. What its callers use is a pending-output
 * buffer with a deflate-order bit writer (least significant bit first): writeBits, flushBits to a byte boundary,
 * read to hand bytes out, isDrained when none are pending, bitCount for bits not yet a whole byte.
 */
class InflateEngine {
    int bitCount;
    private int bits;
    private ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private byte[] out = new byte[0];
    private int outPos;

    public void reset() {
        bitCount = 0;
        bits = 0;
        pending.reset();
        out = new byte[0];
        outPos = 0;
    }

    public void writeBits(int value, int count) {
        for (int i = 0; i < count; i++) {
            bits |= ((value >>> i) & 1) << bitCount;
            if (++bitCount == 8) {
                pending.write(bits);
                bits = 0;
                bitCount = 0;
            }
        }
    }

    public void flushBits() {
        if (bitCount > 0) {
            pending.write(bits);
            bits = 0;
            bitCount = 0;
        }
    }

    public boolean isDrained() {
        return outPos == out.length && pending.size() == 0;
    }

    public int read(byte[] buf, int off, int len) {
        if (outPos == out.length && pending.size() > 0) {
            out = pending.toByteArray();
            outPos = 0;
            pending.reset();
        }
        int n = Math.min(len, out.length - outPos);
        System.arraycopy(out, outPos, buf, off, n);
        outPos += n;
        return n;
    }
}
