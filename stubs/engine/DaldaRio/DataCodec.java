package DaldaRio;

/** Stand-in for the component engine's DataCodec: a plain DER element codec (see BinaryCodec). */
class DataCodec extends BinaryCodec {
}
