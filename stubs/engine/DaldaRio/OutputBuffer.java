package DaldaRio;

import java.io.ByteArrayOutputStream;

/** Stand-in for the component engine's DER output buffer: bytes appended in order; writeTag wraps what is there. */
class OutputBuffer {
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void write(byte[] bytes) {
        out.writeBytes(bytes);
    }

    /** Makes the buffer's contents so far the contents of one element with this tag. */
    public void writeTag(int tag) {
        byte[] contents = out.toByteArray();
        out = new ByteArrayOutputStream();
        out.writeBytes(DerWriter.element(tag, contents));
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
