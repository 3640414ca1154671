package DaldaRio;

import java.util.Arrays;

/**
 * Stand-in for the component engine's DER element codec. A plain codec keeps the tag and contents it read and
 * writes them back; subclasses parse or encode the contents. Members called only under one-letter names keep them:
 * b(data, offset) decodes the element at offset and returns the offset after it (unchanged while the element is
 * not all there), v is set once it is decoded, p / b(boolean) / d() say whether an optional element is present,
 * b(int) sets the tag, e(data, offset) peeks at a tag, f(data, offset) ends parsing the contents.
 */
class BinaryCodec {
    int tag;
    byte[] contents = new byte[0];
    boolean v;
    boolean p = true;
    private int end;

    public void encode(OutputBuffer out) throws ProtocolException {
        out.write(DerWriter.element(tag, contents));
    }

    /** Parses the contents from offset; the plain codec keeps them whole. */
    protected int parse(byte[] data, int offset) {
        return end;
    }

    public int b(byte[] data, int offset) {
        int[] h = DerReader.header(data, offset, data.length);
        if (h == null) {
            return offset;
        }
        tag = data[offset] & 0xff;
        end = h[0] + h[1];
        contents = Arrays.copyOfRange(data, h[0], end);
        parse(data, h[0]);
        v = true;
        return end;
    }

    protected int f(byte[] data, int offset) {
        return end;
    }

    protected int e(byte[] data, int offset) {
        return data[offset] & 0xff;
    }

    public void b(boolean present) {
        p = present;
    }

    public boolean d() {
        return p;
    }

    public void b(int tag) {
        this.tag = tag;
    }
}
