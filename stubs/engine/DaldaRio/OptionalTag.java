package DaldaRio;

/** Stand-in for the component engine's optional tagged element: a plain codec, absent until set present. */
class OptionalTag extends BinaryCodec {
    public OptionalTag() {
        p = false;
    }
}
