package DaldaRio;

/** Stand-in for the component engine's explicitly tagged element: the tag wraps one inner element, a. */
class HeaderCodec extends BinaryCodec {
    BinaryCodec a = new BinaryCodec();

    public HeaderCodec(int tag) {
        this.tag = tag;
    }

    @Override
    public void encode(OutputBuffer out) throws ProtocolException {
        OutputBuffer inner = new OutputBuffer();
        a.encode(inner);
        inner.writeTag(tag);
        out.write(inner.toByteArray());
    }

    @Override
    protected int parse(byte[] data, int offset) {
        return a.b(data, offset);
    }
}
