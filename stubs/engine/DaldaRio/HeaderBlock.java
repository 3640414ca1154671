package DaldaRio;

/**
 * Stand-in for the component engine's header block in ParameterBlock, read as a KEK identifier (RFC 5652): a key
 * identifier, then optional elements (date, other attribute) kept encoded.
 */
class HeaderBlock {
    public byte[] keyIdentifier = Defaults.EMPTY_PAYLOAD;
    public byte[] date;
    public byte[] other;

    public void read(InputReader reader) {
        reader.enterSequence(0x30);
        keyIdentifier = reader.readBytes();
        date = reader.peekTag() == 0x18 ? reader.readEncoded() : null;
        other = reader.peekTag() == 0x30 ? reader.readEncoded() : null;
        reader.exitSequence();
    }
}
