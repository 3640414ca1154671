package DaldaRio;

/** Stand-in for the component engine's runtime wrapper: what the public wrappers throw for an engine error. */
public class RuntimeWrapper extends RuntimeException {
    public RuntimeWrapper(ProtocolException cause) {
        super(cause.getMessage(), cause);
    }
}
