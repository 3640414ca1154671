package DaldaRio;

/** Stand-in for the component engine's protocol callback, received by CallbackAdapter. */
interface ProtocolCallback {
    void onMessage(int code, String message);

    void onData(String responseType, byte[] data);
}
