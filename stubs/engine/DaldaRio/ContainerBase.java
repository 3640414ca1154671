package DaldaRio;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the component engine's DER SET / SEQUENCE OF codec: elements made by newElement, in order. */
abstract class ContainerBase extends BinaryCodec {
    protected final List<BinaryCodec> elements = new ArrayList<>();

    protected abstract BinaryCodec newElement();

    @Override
    public void encode(OutputBuffer out) throws ProtocolException {
        OutputBuffer inner = new OutputBuffer();
        for (BinaryCodec c : elements) {
            c.encode(inner);
        }
        inner.writeTag(tag);
        out.write(inner.toByteArray());
    }

    @Override
    protected int parse(byte[] data, int offset) {
        elements.clear();
        int end = offset + contents.length;
        while (offset < end) {
            BinaryCodec c = newElement();
            int next = c.b(data, offset);
            if (next == offset) {
                throw new ProtocolException(222, "DER: bad element at " + offset + ".");
            }
            elements.add(c);
            offset = next;
        }
        return offset;
    }
}
