package DaldaRio;

/**
 * Stand-in for the component engine under CallbackAdapter. Its setters are called only under their one-letter
 * names and nothing says what they hold, so it keeps them as given; nothing in the JDK does its part, and
 * aU (translate) throws. It makes no callbacks.
 */
class ProtocolEngine {
    public boolean initializing;
    final ProtocolCallback callback;
    final Object handler;
    boolean active;
    String c = "";
    String d = "";
    String e = "";
    String f = "";
    String g = "";
    String h = "";
    byte[] a = new byte[0];
    byte[] b = new byte[0];

    public ProtocolEngine(ProtocolCallback callback, Object handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void setActive(boolean v) { active = v; }
    public void a(byte[] v) { a = v; }
    public void b(byte[] v) { b = v; }
    public void c(String v) { c = v; }
    public void d(String v) { d = v; }
    public void e(String v) { e = v; }
    public void f(String v) { f = v; }
    public void g(String v) { g = v; }
    public void h(String v) { h = v; }

    public String aU(String text) {
        throw new ProtocolException(118, "Translation is not supported by this engine.");
    }
}
