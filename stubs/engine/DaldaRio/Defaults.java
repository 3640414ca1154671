package DaldaRio;

/** Stand-in for the component engine's defaults (only what ParameterBlock reads). */
final class Defaults {
    public static final byte[] EMPTY_PAYLOAD = new byte[0];

    private Defaults() {
    }
}
