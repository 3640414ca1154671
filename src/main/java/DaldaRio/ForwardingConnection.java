/*
 * Facade over a ConnectionClient that exposes its settings and requests as unchecked methods and
 * relays its events to a replaceable listener. The constructor creates the client with this object
 * as event sink and applies fixed defaults while the client's initializing flag is set. Setters
 * and request methods call the client, or the gateway and proxy objects it returns, and convert a
 * checked ProtocolException into a RuntimeWrapper. Getters return the client's values directly.
 * Each event method forwards its arguments unchanged when a listener is present and does nothing
 * otherwise.
 */
package DaldaRio;

import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSocket;

/**
 * Connection client wrapper that forwards its events to an optional listener.
 */
public class ForwardingConnection implements ConnectionEvents {

    /**
     * The listener that receives forwarded events.
     */
    private ConnectionListener listener = null;

    /**
     * The wrapped client.
     */
    private ConnectionClient client = null;

    /**
     * Construct a new ForwardingConnection without a listener.
     */
    public ForwardingConnection() {
        // Chains to the two-argument constructor with no listener. Events are dropped until
        // setListener supplies one.
        this(null);
    }

    /**
     * Construct a new ForwardingConnection that forwards to
     * the specified listener.
     */
    public ForwardingConnection(ConnectionListener p_listener) {
        // A null context is replaced by this connection in the full constructor.
        this(p_listener, null);
    }

    /**
     * Construct a new ForwardingConnection that forwards to
     * the specified listener.
     */
    public ForwardingConnection(ConnectionListener p_listener, Object p_callbackContext) {
        // Assigned before the client is created, so the listener is already set when the defaults
        // are applied.
        this.listener = p_listener;

        // A ProtocolException from any default setter is swallowed. The setters after the failing
        // one are skipped, and those settings stay unapplied.
        try {
            // The client reports events to this object. The callback context handed to it is
            // p_callbackContext, or this object when that argument is null.
            this.client = new ConnectionClient(this, (p_callbackContext==null) ? this : p_callbackContext);
            // initializing is true only while the default setters run. It is reset to false after
            // the try block, even when a setter threw.
            this.client.initializing = true;
            // Defaults: inactive, keep-alive on, empty strings for host, path, user, database,
            // domain, filter and arguments. Mode, retries and connection limit are 0, the timeout
            // is 60 and the start offset is 0L.
            this.client.setActive(false);
            this.client.setLocalHost("");
            this.client.setKeepAlive(true);
            this.client.setPath("");
            this.client.setMode(0);
            this.client.setRetries(0);
            this.client.setUser("");
            this.client.setDatabase("");
            this.client.setDomain("");
            this.client.setMaxConnections(0);
            this.client.setTimeout(60);
            this.client.setStartOffset(0L);
            this.client.setFilter("");
            this.client.setArguments("");
        } catch(ProtocolException e) {
            // ignore
        }
        this.client.initializing = false;
    }
    
    /**
     * Sets the listener.
     */
    public void setListener(ConnectionListener listener) {
    	// Replaces the listener at any time. Passing null silences all later events, and events
    	// after the call go to the new value.
    	this.listener = listener;
    }

    /**
     * Each wrapped setter follows one pattern: pass the value to the client and rethrow a
     * ProtocolException as the unchecked RuntimeWrapper, so callers need no throws clause.
     */
    public void setLocalHost(String p_localHost) {
    	try {
    		client.setLocalHost(p_localHost);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    /**
     * Getters such as this one have no try block. They compile only because the client's getter
     * declares no checked exception.
     */
    public String getLocalName() {
    	return client.getLocalName();
    }
    
    public void setPath(String p_path) {
    	try {
    		client.setPath(p_path);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public int getStatusCode() {
    	return client.getStatusCode();
    }
    
    public void setMode(int n) {
    	try {
    		client.setMode(n);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public boolean isConnected() {
    	return client.isConnected();
    }
    
    public String getResponseType() {
    	return client.getResponseType();
    }
    
    public void setRequestType(String p_requestType) {
    	try {
    		client.setRequestType(p_requestType);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    /**
     * Neither header method is wrapped in a try block. Both act on the collection returned by
     * getHeaders.
     */
    public void clearHeaders() {
    	client.getHeaders().clear();
    }
    
    public void addHeader(String name, String value) {
    	// Each call creates and appends a new Header. No check is made for an existing header with
    	// the same name.
    	client.getHeaders().add(new Header(name, value));
    }
    
    public void reset() {
    	try {
    		// Runs a ResetCommand through the client's execute method. resetState below instead
    		// calls the client's own resetState.
    		client.execute(new ResetCommand());
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    public void setGatewayAutoDetect(boolean autoDetect) {
    	try {
    		// Gateway setters go through getGateway on every call. The try block covers both that
    		// call and the setter, so a failure in either becomes a RuntimeWrapper.
    		client.getGateway().setAutoDetect(autoDetect);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    public void setGatewayType(int type) {
    	try {
    		client.getGateway().setType(type);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    public void setGatewayHost(String hostname) {
    	try {
    		client.getGateway().setHost(hostname);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    public void setGatewayPassword(String password) {
    	try {
    		client.getGateway().setPassword(password);
        } catch(ProtocolException e) {
            throw new RuntimeWrapper(e);
        }
    }

    public void setGatewayPort(int port) {
    	try {
    		client.getGateway().setPort(port);
        } catch(ProtocolException e) {
            throw new RuntimeWrapper(e);
        }
    }

    public void setGatewayUser(String user) {
    	try {
    		client.getGateway().setUser(user);
        } catch(ProtocolException e) {
            throw new RuntimeWrapper(e);
        }
    }

    /**
     * The retry count set here, and the 0 applied in the constructor, can be read back through the
     * client.
     */
    public int getRetries() {
    	return client.getRetries();
    }

    public void setRetries(int retries) {
    	try {
    		client.setRetries(retries);
        } catch(ProtocolException e) {
            throw new RuntimeWrapper(e);
        }
    }

    public String getSessionId() {
    	return client.getSessionId();
    }
    
    /**
     * The session id is handed to the client as is. getSessionId returns the client's current
     * value.
     */
    public void setSessionId(String sessionId) {
    	try {
    		client.setSessionId(sessionId);
        } catch(ProtocolException e) {
            throw new RuntimeWrapper(e);
        }
    }
    
    public void setKeyStorePath(String keyStorePath) {
    	try {
    		client.setKeyStorePath(keyStorePath);
        } catch(ProtocolException e) {
            throw new RuntimeWrapper(e);
        }
    }
    
    public boolean isAuthRequired() {
    	return client.isAuthRequired();
    }
    
    /**
     * The authorization, user, password and credentials setters each pass one value to its own
     * client setter. None of them combines or checks the others here.
     */
    public void setAuthorization(String authInfo) {
    	try {
    		client.setAuthorization(authInfo);
        } catch(ProtocolException e) {
            throw new RuntimeWrapper(e);
        }
    }

    public void setUser(String user) {
    	try {
    		client.setUser(user);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setPassword(String password) {
    	try {
    		client.setPassword(password);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    public void setCredentials(String credentials) {
    	try {
    		client.setCredentials(credentials);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    /**
     * Response headers are read by index from getResponseHeaders, which is fetched again on each
     * call. Valid indexes run from 0 to getResponseHeaderCount() minus 1.
     */
    public int getResponseHeaderCount() {
    	return client.getResponseHeaders().size();
    }

    public String getResponseHeaderName(int i) {
    	return client.getResponseHeaders().get(i).getName();
    }

    public String getResponseHeaderValue(int i) {
    	return client.getResponseHeaders().get(i).getValue();
    }

    public String getDatabase() {
    	return client.getDatabase();
    }

    public void setDatabase(String p_database) {
    	try {
    		client.setDatabase(p_database);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    /**
     * The client's array is returned directly, while setPayload gives the client a clone. Later
     * changes to the caller's array therefore do not reach the client, and null is passed through
     * as null.
     */
    public byte[] getPayload() {
    	return client.getPayload();
    }
    
    public void setPayload(byte[] payload) {
    	try {
    		client.setPayload(payload != null ? payload.clone() : null);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    /**
     * Each call adds a new IntParameter with the given name and int value to the client.
     */
    public void addParameter(String name, int value) {
    	try {
    		client.addParameter(new IntParameter(name, value));
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setProxyPort(int port) {
    	try {
    		// The proxy setters mirror the gateway ones. The proxy also has enabled and security
    		// settings, and each call fetches the proxy object again.
    		client.getProxy().setPort(port);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setProxyAutoDetect(boolean autoDetect) {
    	try {
    		client.getProxy().setAutoDetect(autoDetect);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setProxyEnabled(boolean enabled) {
    	try {
    		client.getProxy().setEnabled(enabled);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setProxyHost(String host) {
    	try {
    		client.getProxy().setHost(host);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setProxyType(int type) {
    	try {
    		client.getProxy().setType(type);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setProxyPassword(String password) {
    	try {
    		client.getProxy().setPassword(password);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setProxySecurity(int security) {
    	try {
    		client.getProxy().setSecurity(security);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setProxyUser(String user) {
    	try {
    		client.getProxy().setUser(user);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setRequestTarget(String target) {
    	try {
    		// Passed to the client unchanged, with no validation here.
    		client.setRequestTarget(target);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    /**
     * Sends a command.
     */
    public void sendCommand(String p_command) {
    	try {
    		// Wraps the text in a Command and sends it. Nothing is returned; results arrive
    		// through the event methods or getters.
    		client.send(new Command(p_command));
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    /**
     * Sends a command.
     */
    public void sendCommandWithArgs(int commandCode, String arg1, String arg2, String arg3) {
        try {
        	client.send(new Command(commandCode, arg1, arg2, arg3));
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    /**
     * Sends a query command.
     */
    public void sendQueryWithArgs(int commandCode, String arg1, String arg2, String arg3) {
        try {
        	// Unlike sendCommandWithArgs, this uses the client's sendQuery, and unlike query it
        	// returns nothing.
        	client.sendQuery(new Command(commandCode, arg1, arg2, arg3));
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    public void setMaxConnections(int maxServerConnections) {
    	try {
    		// Overrides the limit of 0 applied in the constructor.
    		client.setMaxConnections(maxServerConnections);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public String getCharset() {
    	return client.getCharset();
    }

    public void setTimeout(int timeout) {
    	try {
    		client.setTimeout(timeout);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public int getConnectionId() {
    	return client.getConnectionId();
    }
    
    public byte[] getResponseData() {
    	return client.getResponseData();
    }
    
    public void setStartOffset(long offset) {
    	try {
    		// Takes a long, so offsets above the int range pass through unchanged.
    		client.setStartOffset(offset);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public String getStatusLine() {
        return client.getStatusLine();
    }

    public String getServerName() {
        return client.getServerName();
    }

    public void setFilter(String filter) {
    	try {
    		// filter starts as an empty string from the constructor. accept and user agent are not
    		// set there, so they keep whatever the client starts with.
    		client.setFilter(filter);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    public void setAccept(String accept) {
    	try {
    		client.setAccept(accept);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    public void setUserAgent(String userAgent) {
    	try {
    		client.setUserAgent(userAgent);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public String getLastReply() {
    	return client.getLastReply();
    }
    
    public void setArguments(String args) {
    	try {
    		// Overrides the empty-string arguments default applied in the constructor.
    		client.setArguments(args);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    /**
     * Returns the SSL socket.
     */
    public SSLSocket getSslSocket() {
    	// Returns the client's socket object directly. It is not wrapped or copied.
    	return client.getSslSocket();
    }
    
    /**
     * Returns the response for a query command.
     */
    public String query(String command) {
    	try {
    		// Returns the client's reply text for the command. A failure becomes a RuntimeWrapper
    		// instead of a null result.
    		return client.query(command);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void openUrl(String url) {
    	try {
    		// openUrl, retrieveUrl, postUrl, putUrl and deleteUrl each pass the URL to the client
    		// method of the same name. They differ only in which client method runs.
    		client.openUrl(url);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void processEvents() {
    	try {
    		// Hands control to the client's event processing. Events raised there come back
    		// through the event methods below.
    		client.processEvents();
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void retrieveUrl(String url) {
    	try {
    		client.retrieveUrl(url);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void postUrl(String url) {
    	try {
    		client.postUrl(url);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    public void interrupt() {
    	try {
    		// Delegates to the client. Any ProtocolException it raises is rethrown unchecked like
    		// the other calls.
    		client.interrupt();
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void putUrl(String url) {
    	try {
    		client.putUrl(url);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void deleteUrl(String url) {
    	try {
    		client.deleteUrl(url);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void resetState() {
    	try {
    		// Calls the client's resetState directly. reset above goes through execute with a
    		// ResetCommand instead.
    		client.resetState();
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setOutputStream(OutputStream out) {
    	try {
    		// The stream objects are handed to the client as is. This class does not open, close
    		// or wrap them.
    		client.setOutputStream(out);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }
    
    public void setInputStream(InputStream in) {
    	try {
    		client.setInputStream(in);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    @Override
    public void onReply(int p_responseIndex, String p_responseText)
    {
    	// With no listener the reply is dropped silently. There is no queueing for a listener set
    	// later.
    	if (listener != null) {
    		listener.onReply(p_responseIndex, p_responseText);
    	}
    }
    
    @Override
    public void onEndpoint(String host, int port, String name)
    {
    	if (listener != null) {
    		// onEndpoint and onEndpointUpdate are distinct events and reach separate listener
    		// methods.
    		listener.onEndpoint(host, port, name);
    	}
    }
    
    @Override
    public void onNotice(int p_responseIndex, String p_responseText)
    {
    	if (listener != null) {
    		listener.onNotice(p_responseIndex, p_responseText);
    	}
    }
    
    @Override
    public void onEnd(int code)
    {
    	if (listener != null) {
    		listener.onEnd(code);
    	}
    }
    
    @Override
    public void onStatus(int code, String text)
    {
    	if (listener != null) {
    		listener.onStatus(code, text);
    	}
    }
    
    @Override
    public void onMessage(String first, String second)
    {
    	if (listener != null) {
    		listener.onMessage(first, second);
    	}
    }
    
    @Override
    public void onLog(int level, String message, String type)
    {
    	if (listener != null) {
    		listener.onLog(level, message, type);
    	}
    }
    
    @Override
    public void onPrompt(String text, boolean[] answer)
    {
    	if (listener != null) {
    		// answer is the caller's array, so a value the listener writes into it is seen by the
    		// caller after return. With no listener it stays unchanged.
    		listener.onPrompt(text, answer);
    	}
    }
    
    @Override
    public void onEntry(String first, String second, String third, String fourth, String fifth, boolean flag)
    {
    	if (listener != null) {
    		// All six arguments are forwarded in the same order.
    		listener.onEntry(first, second, third, fourth, fifth, flag);
    	}
    }
    
	@Override
	public void onCertificate(byte[] encoded, String subject, String issuer, String status, boolean[] accept)
	{
		// accept is shared by reference like the prompt answer, so the listener's decision lands
		// in the caller's array.
		if (listener != null) {
			listener.onCertificate(encoded, subject, issuer, status, accept);
		}
	}

	@Override
	public void onText(String p_text)
	{
		if (listener != null) {
			listener.onText(p_text);
		}
	}
	
	@Override
	public void onStart(int code)
	{
		if (listener != null) {
			listener.onStart(code);
		}
	}

	@Override
	public void onEndpointUpdate(String host, int port, String name)
	{
		if (listener != null) {
			listener.onEndpointUpdate(host, port, name);
		}
	}

	@Override
	public void onData(int code, long position, int value, byte[] data)
	{
		if (listener != null) {
			listener.onData(code, position, value, data);
		}
	}
}
