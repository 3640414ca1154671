package DaldaRio;

/*
 * Stand-in for the component engine's HTTP connection client, written on the JDK's java.net.http.HttpClient.
 *
 * How the driver sends one HTTP request through a ForwardingConnection and reads the answer:
 *
 *   ForwardingConnection fc = new ForwardingConnection(listenerOrNull);
 *   fc.setTimeout(60);                         // seconds, 0 = none (optional)
 *   fc.reset();                                // clears headers, payload, request type, streams and the last response
 *   fc.addHeader("Authorization", "Basic ..."); // any number; fc.clearHeaders() drops them
 *   fc.addHeader("Content-Type", "application/json");
 *   fc.setPayload(bodyBytes);                  // request body (null = none)
 *   // then one of:
 *   fc.retrieveUrl(url);                       // GET
 *   fc.postUrl(url);                           // POST
 *   fc.putUrl(url);                            // PUT
 *   fc.deleteUrl(url);                         // DELETE
 *   fc.setRequestType("PATCH"); fc.openUrl(url); // any method (PATCH, HEAD, ...); openUrl sends with the
 *                                              // request type, GET when it is empty
 *   int status = fc.getStatusCode();           // e.g. 200, 404; 4xx/5xx do not throw, their body is read too
 *   String statusLine = fc.getStatusLine();    // "HTTP/1.1 200"
 *   for (int i = 0; i < fc.getResponseHeaderCount(); i++)     // names come lower-case, one entry per value
 *       fc.getResponseHeaderName(i) / fc.getResponseHeaderValue(i);
 *   String contentType = fc.getResponseType(); // Content-Type of the response ("" if none)
 *   byte[] body = fc.getResponseData();        // response body (empty when setOutputStream/setPath took it)
 *
 * Network errors and bad URLs throw RuntimeWrapper (cause: ProtocolException). Headers the HTTP client sets itself
 * (Host, Content-Length, Connection, Expect, Upgrade) are skipped. setAccept/setUserAgent/setAuthorization add the
 * Accept/User-Agent/Authorization headers; setUser+setPassword (or setCredentials("user:password")) send Basic
 * authorization when no Authorization is set; setStartOffset(n > 0) sends Range: bytes=n-; setPath(file) writes
 * the body to that file; setOutputStream(out) writes it to out; setInputStream(in) is the body when no payload is
 * set; setProxyEnabled/Host/Port/User/Password use an HTTP proxy (its User/Password sent as Basic
 * Proxy-Authorization when setProxyType is 0, BASIC), setProxyAutoDetect the system's proxy when none is set;
 * a gateway of setGatewayType 1 (TUNNEL) with a Host is used as that HTTP proxy when no proxy is set, while types 2
 * and 3 (SOCKS4, SOCKS5), which java.net.http cannot route, fail the request; setRetries(n) retries n times on I/O
 * errors; interrupt() cancels a request in flight from another thread. Kept but not used by this stand-in: local
 * host, keep-alive, mode, database, domain, filter, arguments, max connections, session id, key store path, request
 * target, parameters, proxy security. send/sendQuery/query have no HTTP meaning and throw.
 * Events to the ConnectionEvents object: see ConnectionEvents.
 */

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocket;

class ConnectionClient {
    private static final Set<String> CLIENT_HEADERS = Set.of("host", "content-length", "connection", "expect", "upgrade");
    private static int lastConnectionId;

    public boolean initializing;
    private final ConnectionEvents events;
    final Object context;

    private boolean active;
    private String localHost = "";
    private boolean keepAlive = true;
    private String path = "";
    private int mode;
    private int retries;
    private String user = "";
    private String password = "";
    private String credentials = "";
    private String database = "";
    private String domain = "";
    private int maxConnections;
    private int timeout = 60;
    private long startOffset;
    private String filter = "";
    private String arguments = "";
    private String requestType = "";
    private String requestTarget = "";
    private String sessionId = "";
    private String keyStorePath = "";
    private String authorization = "";
    private String accept = "";
    private String userAgent = "";
    private final List<Header> headers = new ArrayList<>();
    private final List<IntParameter> parameters = new ArrayList<>();
    private byte[] payload;
    private InputStream inputStream;
    private OutputStream outputStream;
    private final Relay proxy = new Relay();
    private final Relay gateway = new Relay();

    private int statusCode;
    private String statusLine = "";
    private String responseType = "";
    private String charset = "";
    private String serverName = "";
    private final List<ResponseHeader> responseHeaders = new ArrayList<>();
    private byte[] responseData = new byte[0];
    private int connectionId;

    private HttpClient http;
    private volatile CompletableFuture<HttpResponse<InputStream>> pending;
    private volatile InputStream body;

    /** Proxy or gateway settings. */
    class Relay {
        boolean autoDetect;
        boolean enabled;
        int type;
        int security;
        String host = "";
        int port;
        String user = "";
        String password = "";

        public void setAutoDetect(boolean v) { autoDetect = v; http = null; }
        public void setEnabled(boolean v) { enabled = v; http = null; }
        public void setType(int v) { type = v; http = null; }
        public void setSecurity(int v) { security = v; }
        public void setHost(String v) { host = v == null ? "" : v; http = null; }
        public void setPort(int v) { port = v; http = null; }
        public void setUser(String v) { user = v == null ? "" : v; }
        public void setPassword(String v) { password = v == null ? "" : v; }
    }

    public ConnectionClient(ConnectionEvents events, Object context) {
        this.events = events;
        this.context = context;
    }

    public void setActive(boolean v) { active = v; }
    public void setLocalHost(String v) { localHost = v; }
    public void setKeepAlive(boolean v) { keepAlive = v; }
    public void setPath(String v) { path = v; }
    public void setMode(int v) { mode = v; }
    public void setRetries(int v) { retries = v; }
    public int getRetries() { return retries; }
    public void setUser(String v) { user = v; }
    public void setPassword(String v) { password = v; }
    public void setCredentials(String v) { credentials = v; }
    public void setDatabase(String v) { database = v; }
    public String getDatabase() { return database; }
    public void setDomain(String v) { domain = v; }
    public void setMaxConnections(int v) { maxConnections = v; }
    public void setTimeout(int v) { timeout = v; http = null; }
    public void setStartOffset(long v) { startOffset = v; }
    public void setFilter(String v) { filter = v; }
    public void setArguments(String v) { arguments = v; }
    public void setRequestType(String v) { requestType = v; }
    public void setRequestTarget(String v) { requestTarget = v; }
    public void setSessionId(String v) { sessionId = v; }
    public String getSessionId() { return sessionId; }
    public void setKeyStorePath(String v) { keyStorePath = v; }
    public void setAuthorization(String v) { authorization = v; }
    public void setAccept(String v) { accept = v; }
    public void setUserAgent(String v) { userAgent = v; }
    public List<Header> getHeaders() { return headers; }
    public void addParameter(IntParameter p) { parameters.add(p); }
    public byte[] getPayload() { return payload; }
    public void setPayload(byte[] v) { payload = v; }
    public void setInputStream(InputStream v) { inputStream = v; }
    public void setOutputStream(OutputStream v) { outputStream = v; }
    public Relay getProxy() { return proxy; }
    public Relay getGateway() { return gateway; }

    public int getStatusCode() { return statusCode; }
    public String getStatusLine() { return statusLine; }
    public String getLastReply() { return statusLine; }
    public String getResponseType() { return responseType; }
    public String getCharset() { return charset; }
    public String getServerName() { return serverName; }
    public List<ResponseHeader> getResponseHeaders() { return responseHeaders; }
    public byte[] getResponseData() { return responseData; }
    public int getConnectionId() { return connectionId; }
    public boolean isConnected() { return pending != null; }
    public boolean isAuthRequired() { return statusCode == 401 || statusCode == 407; }

    /** The JDK's HTTP client does not expose its sockets. */
    public SSLSocket getSslSocket() { return null; }

    public String getLocalName() {
        if (localHost != null && localHost.length() > 0) {
            return localHost;
        }
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return "";
        }
    }

    public void execute(ResetCommand command) {
        headers.clear();
        parameters.clear();
        payload = null;
        inputStream = null;
        outputStream = null;
        requestType = "";
        requestTarget = "";
        authorization = "";
        startOffset = 0;
        resetState();
    }

    public void resetState() {
        statusCode = 0;
        statusLine = "";
        responseType = "";
        charset = "";
        serverName = "";
        responseHeaders.clear();
        responseData = new byte[0];
    }

    public void send(Command command) { throw unsupported(); }
    public void sendQuery(Command command) { throw unsupported(); }
    public String query(String command) { throw unsupported(); }

    private static ProtocolException unsupported() {
        return new ProtocolException(118, "Commands are not supported by the HTTP client.");
    }

    /** Requests run to completion in the calling thread: there is nothing left to process. */
    public void processEvents() {
    }

    public void interrupt() {
        CompletableFuture<?> f = pending;
        if (f != null) {
            f.cancel(true);
        }
        InputStream b = body;
        if (b != null) {
            try {
                b.close();
            } catch (IOException e) {
                // closing only stops the transfer
            }
        }
    }

    public void openUrl(String url) { request(requestType == null || requestType.isEmpty() ? "GET" : requestType, url); }
    public void retrieveUrl(String url) { request("GET", url); }
    public void postUrl(String url) { request("POST", url); }
    public void putUrl(String url) { request("PUT", url); }
    public void deleteUrl(String url) { request("DELETE", url); }

    private HttpClient client() {
        if (http == null) {
            HttpClient.Builder b = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL);
            if (timeout > 0) {
                b.connectTimeout(Duration.ofSeconds(timeout));
            }
            Relay route = route();
            if (route != null) {
                b.proxy(ProxySelector.of(new InetSocketAddress(route.host, route.port > 0 ? route.port : 80)));
            } else if (proxy.autoDetect) {
                b.proxy(ProxySelector.getDefault());
            }
            http = b.build();
        }
        return http;
    }

    /** The HTTP proxy requests go through: the proxy when set, else a TUNNEL gateway, else null. */
    private Relay route() {
        return proxy.enabled && !proxy.host.isEmpty() ? proxy : gateway.type == 1 && !gateway.host.isEmpty() ? gateway : null;
    }

    private static String basic(String userPass) {
        return "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes(StandardCharsets.UTF_8));
    }

    private void request(String method, String url) {
        if (gateway.type > 1 && !gateway.host.isEmpty()) {
            throw new ProtocolException(151, "FirewallType SOCKS" + (gateway.type == 2 ? 4 : 5) + " is not supported: java.net.http cannot route through a SOCKS firewall.");
        }
        URI uri;
        HttpRequest.Builder b;
        try {
            uri = URI.create(url);
            b = HttpRequest.newBuilder(uri);
            HttpRequest.BodyPublisher publisher = payload != null ? HttpRequest.BodyPublishers.ofByteArray(payload)
                : inputStream != null ? HttpRequest.BodyPublishers.ofInputStream(() -> inputStream)
                : HttpRequest.BodyPublishers.noBody();
            b.method(method, publisher);
            if (timeout > 0) {
                b.timeout(Duration.ofSeconds(timeout));
            }
            if (accept != null && !accept.isEmpty()) {
                b.header("Accept", accept);
            }
            if (userAgent != null && !userAgent.isEmpty()) {
                b.header("User-Agent", userAgent);
            }
            if (authorization != null && !authorization.isEmpty()) {
                b.header("Authorization", authorization);
            } else if (credentials != null && !credentials.isEmpty()) {
                b.header("Authorization", basic(credentials));
            } else if (user != null && !user.isEmpty()) {
                b.header("Authorization", basic(user + ":" + (password == null ? "" : password)));
            }
            Relay route = route();
            if (route != null && !route.user.isEmpty() && (route == gateway || proxy.type == 0)) {
                b.header("Proxy-Authorization", basic(route.user + ":" + route.password));
            }
            if (startOffset > 0) {
                b.header("Range", "bytes=" + startOffset + "-");
            }
            for (Header h : headers) {
                if (!CLIENT_HEADERS.contains(h.getName().toLowerCase(Locale.ROOT))) {
                    b.header(h.getName(), h.getValue());
                }
            }
        } catch (IllegalArgumentException e) {
            throw new ProtocolException(e, 151, "Bad request: " + ProtocolException.describe(e));
        }
        resetState();
        serverName = uri.getHost() == null ? "" : uri.getHost();
        int port = uri.getPort() >= 0 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        events.onEndpoint(serverName, port, uri.getScheme());
        events.onLog(1, method + " " + uri, "Info");
        synchronized (ConnectionClient.class) {
            connectionId = ++lastConnectionId;
        }
        HttpRequest request = b.build();
        try {
            for (int attempt = 0; ; attempt++) {
                try {
                    pending = client().sendAsync(request, HttpResponse.BodyHandlers.ofInputStream());
                    receive(pending.get());
                    return;
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    if (!(cause instanceof IOException) || attempt >= retries) {
                        throw new ProtocolException(cause, 151, "HTTP request failed: " + ProtocolException.describe(cause));
                    }
                } catch (CancellationException | InterruptedException e) {
                    throw new ProtocolException(e, 114, "HTTP request interrupted.");
                } catch (IOException e) {
                    throw new ProtocolException(e, 151, "HTTP transfer failed: " + ProtocolException.describe(e));
                }
            }
        } finally {
            pending = null;
            body = null;
        }
    }

    private void receive(HttpResponse<InputStream> response) throws IOException {
        statusCode = response.statusCode();
        statusLine = (response.version() == HttpClient.Version.HTTP_2 ? "HTTP/2" : "HTTP/1.1") + " " + statusCode;
        events.onStatus(statusCode, statusLine);
        response.headers().map().forEach((name, values) -> {
            if (!name.startsWith(":")) {
                for (String v : values) {
                    responseHeaders.add(new ResponseHeader(name, v));
                    events.onMessage(name, v);
                }
            }
        });
        responseType = response.headers().firstValue("Content-Type").orElse("");
        int cs = responseType.toLowerCase(Locale.ROOT).indexOf("charset=");
        charset = cs < 0 ? "" : responseType.substring(cs + 8).split(";")[0].trim().replace("\"", "");

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        OutputStream sink = outputStream != null ? outputStream
            : path != null && !path.isEmpty() ? new FileOutputStream(path, startOffset > 0) : buffer;
        events.onStart(statusCode);
        try (InputStream in = response.body()) {
            body = in;
            byte[] chunk = new byte[8192];
            long position = 0;
            for (int n; (n = in.read(chunk)) > 0; position += n) {
                events.onData(statusCode, position, n, java.util.Arrays.copyOf(chunk, n));
                sink.write(chunk, 0, n);
            }
        } finally {
            if (sink != outputStream && sink != buffer) {
                sink.close();
            }
        }
        responseData = buffer.toByteArray();
        events.onEnd(statusCode);
    }
}
