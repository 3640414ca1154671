package DaldaRio;

/** Stand-in for the component engine's callback listener: what a ForwardingCallback hands its events on to. */
public interface CallbackListener {
    void onEnd(int code);

    void onStatus(int code, String text);

    void onConfirm(int code, int value, boolean[] confirmed);

    void onMessage(String first, String second);

    void onLog(int level, String message, String type);

    void onProgress(int code, long first, long second, int value);

    void onCertificate(byte[] encoded, String subject, String issuer, String status, boolean[] accept);

    void onText(String text);

    void onStart(int code);

    void onData(int code, long position, int value, byte[] data);
}
