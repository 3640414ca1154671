package DaldaRio;

/** Stand-in for the component engine's ChecksumCodec: a plain DER element codec (see BinaryCodec). */
class ChecksumCodec extends BinaryCodec {
}
