package DaldaRio;

/**
 * Stand-in for the component engine's connection events, fired by ConnectionClient on the object handed to it.
 * What ConnectionClient fires: onEndpoint(host, port, scheme) before a request; onLog(1, request line, "Info");
 * onStatus(code, status line); onMessage(name, value) per response header; onStart(code) before the body;
 * onData(code, position, length, chunk) per body chunk; onEnd(code) after the body. The rest are never fired.
 */
interface ConnectionEvents {
    void onReply(int index, String text);

    void onEndpoint(String host, int port, String name);

    void onNotice(int index, String text);

    void onEnd(int code);

    void onStatus(int code, String text);

    void onMessage(String first, String second);

    void onLog(int level, String message, String type);

    void onPrompt(String text, boolean[] answer);

    void onEntry(String first, String second, String third, String fourth, String fifth, boolean flag);

    void onCertificate(byte[] encoded, String subject, String issuer, String status, boolean[] accept);

    void onText(String text);

    void onStart(int code);

    void onEndpointUpdate(String host, int port, String name);

    void onData(int code, long position, int value, byte[] data);
}
