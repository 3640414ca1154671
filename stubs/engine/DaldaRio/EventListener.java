package DaldaRio;

/** Stand-in for the component engine's event listener: what a CallbackAdapter hands its callbacks on to. */
public interface EventListener {
    void onMessage(int code, String message);

    void onData(String responseType, byte[] data);
}
