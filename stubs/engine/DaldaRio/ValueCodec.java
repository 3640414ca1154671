package DaldaRio;

/** Stand-in for the component engine's ValueCodec: a plain DER element codec (see BinaryCodec). */
class ValueCodec extends BinaryCodec {
}
