package DaldaRio;

/** Stand-in for the component engine's name codec: a plain DER element codec for a SEQUENCE (see BinaryCodec). */
class NameCodec extends BinaryCodec {
    public NameCodec() {
        tag = 0x30;
    }
}
