package DaldaRio;

/** Stand-in for the component engine's TagCodec: a plain DER element codec (see BinaryCodec). */
class TagCodec extends BinaryCodec {
}
