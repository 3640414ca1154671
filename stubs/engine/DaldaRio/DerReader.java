package DaldaRio;

import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/** Stand-in for the component engine's DER reader: reads tag-length-value elements (single-byte tags) in order. */
class DerReader {
    protected final byte[] data;
    protected int pos;
    private int end;
    private final Deque<Integer> ends = new ArrayDeque<>();

    public DerReader(byte[] data) {
        this.data = data;
        this.end = data.length;
    }

    /** Offset and length of the contents of the element whose tag is at offset: {contentStart, contentLength}. */
    static int[] header(byte[] data, int offset, int limit) {
        if (offset + 2 > limit) {
            return null;
        }
        int p = offset + 1;
        int len = data[p++] & 0xff;
        if (len >= 0x80) {
            int n = len & 0x7f;
            if (n == 0 || n > 4 || p + n > limit) {
                return null;
            }
            len = 0;
            while (n-- > 0) {
                len = (len << 8) | (data[p++] & 0xff);
            }
        }
        return len < 0 || p + len > limit ? null : new int[] {p, len};
    }

    private int[] element(int tag) {
        if (pos >= end || (tag >= 0 && (data[pos] & 0xff) != tag)) {
            throw new ProtocolException(222, "DER: expected tag " + tag + " at " + pos + ".");
        }
        int[] h = header(data, pos, end);
        if (h == null) {
            throw new ProtocolException(222, "DER: bad length at " + pos + ".");
        }
        return h;
    }

    private byte[] contents(int tag) {
        int[] h = element(tag);
        pos = h[0] + h[1];
        return Arrays.copyOfRange(data, h[0], pos);
    }

    public void enterSequence(int tag) {
        int[] h = element(tag);
        ends.push(end);
        end = h[0] + h[1];
        pos = h[0];
    }

    /** Leaves the element entered last, skipping what was not read. */
    public void exitSequence() {
        pos = end;
        end = ends.pop();
    }

    public boolean hasRemaining() {
        return pos < end;
    }

    public int peekTag() {
        return pos < end ? data[pos] & 0xff : -1;
    }

    public void readNull() {
        contents(5);
    }

    /** The next element, tag and length included. */
    public byte[] readEncoded() {
        int[] h = element(-1);
        int start = pos;
        pos = h[0] + h[1];
        return Arrays.copyOfRange(data, start, pos);
    }

    public BigInteger readBigInteger() {
        return new BigInteger(contents(2));
    }

    public byte[] readOctetString() {
        return contents(4);
    }

    public String readObjectIdentifier() {
        byte[] b = contents(6);
        StringBuilder s = new StringBuilder();
        long v = 0;
        boolean first = true;
        for (byte x : b) {
            v = (v << 7) | (x & 0x7f);
            if ((x & 0x80) == 0) {
                if (first) {
                    long top = Math.min(v / 40, 2);
                    s.append(top).append('.').append(v - 40 * top);
                    first = false;
                } else {
                    s.append('.').append(v);
                }
                v = 0;
            }
        }
        return s.toString();
    }
}
