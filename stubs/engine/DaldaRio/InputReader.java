package DaldaRio;

/** Stand-in for the component engine's input reader (ParameterBlock): a DER reader that also reads ints and octets. */
class InputReader extends DerReader {
    public InputReader(byte[] data) {
        super(data);
    }

    public int readInt() {
        return readBigInteger().intValueExact();
    }

    public byte[] readBytes() {
        return readOctetString();
    }
}
