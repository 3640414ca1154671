package DaldaRio;

/**
 * Stand-in for the component engine's command client under ForwardingCallback. Nothing in the JDK does its
 * part: it keeps its settings, and send/query throw. It fires no events.
 */
class CallbackClient {
    public boolean initializing;
    final CallbackEvents events;
    final Object context;
    boolean active;
    String path = "";
    int level;
    String user = "";
    boolean verbose;
    int maxConnections;
    int timeout = 60;

    public CallbackClient(CallbackEvents events, Object context) {
        this.events = events;
        this.context = context;
    }

    public void setActive(boolean v) { active = v; }
    public void setPath(String v) { path = v; }
    public void setLevel(int v) { level = v; }
    public void setUser(String v) { user = v; }
    public void setVerbose(boolean v) { verbose = v; }
    public void setMaxConnections(int v) { maxConnections = v; }
    public void setTimeout(int v) { timeout = v; }

    public void send(Command command) {
        throw new ProtocolException(118, "Commands are not supported by this client.");
    }

    public String query(String command) {
        throw new ProtocolException(118, "Queries are not supported by this client.");
    }
}
