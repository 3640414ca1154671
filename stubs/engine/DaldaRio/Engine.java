package DaldaRio;

/**
 * Stand-in for the component engine under ForwardingListener. Nothing in the JDK does its part: it keeps its
 * settings, and execute/getValue throw. It sends no notifications.
 */
class Engine {
    public boolean initializing;
    final NotificationSink sink;
    final Object identity;
    boolean verbose;
    int outputLevel;
    String prefix = "";
    int padding;
    int maxRows;
    boolean echo;
    int retries;
    int indent;
    int statusLevel;
    String sourceName = "";
    String format = "";
    int width;
    int precision;
    int timeout;

    public Engine(NotificationSink sink, Object identity) {
        this.sink = sink;
        this.identity = identity;
    }

    public void setVerbose(boolean v) { verbose = v; }
    public void setOutputLevel(int v) { outputLevel = v; }
    public void setPrefix(String v) { prefix = v; }
    public void setPadding(int v) { padding = v; }
    public void setMaxRows(int v) { maxRows = v; }
    public void setEcho(boolean v) { echo = v; }
    public void setRetries(int v) { retries = v; }
    public void setIndent(int v) { indent = v; }
    public void setStatusLevel(int v) { statusLevel = v; }
    public void setSourceName(String v) { sourceName = v; }
    public void setFormat(String v) { format = v; }
    public void setWidth(int v) { width = v; }
    public void setPrecision(int v) { precision = v; }
    public void setTimeout(int v) { timeout = v; }

    public void execute(EngineCommand command) {
        throw new ProtocolException(118, "Scripts are not supported by this engine.");
    }

    public String getValue(String name) {
        throw new ProtocolException(118, "Values are not supported by this engine.");
    }
}
