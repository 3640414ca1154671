package DaldaRio;

/**
 * Stand-in for the component engine's connection listener: what a ForwardingConnection hands its events on to
 * (see ConnectionEvents for which are fired). Every method does nothing unless overridden.
 */
public interface ConnectionListener {
    default void onReply(int index, String text) {}

    default void onEndpoint(String host, int port, String name) {}

    default void onNotice(int index, String text) {}

    default void onEnd(int code) {}

    default void onStatus(int code, String text) {}

    default void onMessage(String first, String second) {}

    default void onLog(int level, String message, String type) {}

    default void onPrompt(String text, boolean[] answer) {}

    default void onEntry(String first, String second, String third, String fourth, String fifth, boolean flag) {}

    default void onCertificate(byte[] encoded, String subject, String issuer, String status, boolean[] accept) {}

    default void onText(String text) {}

    default void onStart(int code) {}

    default void onEndpointUpdate(String host, int port, String name) {}

    default void onData(int code, long position, int value, byte[] data) {}
}
