package DaldaRio;

/** Stand-in for the component engine's ReadState: a plain DER element codec (see BinaryCodec). */
class ReadState extends BinaryCodec {
}
