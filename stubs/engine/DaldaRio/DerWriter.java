package DaldaRio;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for the component engine's DER writer: writes tag-length-value elements, sequences nest. */
class DerWriter {
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Deque<ByteArrayOutputStream> outer = new ArrayDeque<>();
    private final Deque<Integer> tags = new ArrayDeque<>();

    /** tag, DER length, contents. */
    static byte[] element(int tag, byte[] contents) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(tag);
        int len = contents.length;
        if (len < 0x80) {
            b.write(len);
        } else {
            int n = len > 0xffffff ? 4 : len > 0xffff ? 3 : len > 0xff ? 2 : 1;
            b.write(0x80 | n);
            for (int i = n - 1; i >= 0; i--) {
                b.write(len >>> (8 * i));
            }
        }
        b.writeBytes(contents);
        return b.toByteArray();
    }

    public void beginSequence(int tag) {
        outer.push(out);
        tags.push(tag);
        out = new ByteArrayOutputStream();
    }

    public void endSequence() {
        byte[] contents = out.toByteArray();
        out = outer.pop();
        out.writeBytes(element(tags.pop(), contents));
    }

    public void writeNull() {
        out.writeBytes(element(5, new byte[0]));
    }

    /** An element already encoded, tag and length included. */
    public void writeEncoded(byte[] encoded) {
        out.writeBytes(encoded);
    }

    public void writeBigInteger(BigInteger v) {
        out.writeBytes(element(2, v.toByteArray()));
    }

    public void writeOctetString(byte[] v) {
        out.writeBytes(element(4, v));
    }

    public void writeObjectIdentifier(String oid) {
        String[] arcs = oid.split("\\.");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 1; i < arcs.length; i++) {
            long v = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
            int n = 0;
            for (long t = v >>> 7; t != 0; t >>>= 7) {
                n++;
            }
            for (int k = n; k >= 0; k--) {
                b.write((int) ((v >>> (7 * k)) & 0x7f) | (k > 0 ? 0x80 : 0));
            }
        }
        out.writeBytes(element(6, b.toByteArray()));
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
