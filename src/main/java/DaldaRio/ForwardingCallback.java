/*
 * Adapts a CallbackClient to an optional CallbackListener. The constructor creates the client with
 * this object as its event sink and applies fixed defaults. Each event method then passes its
 * arguments unchanged to the listener, or does nothing when there is none. The listener is private
 * and has no setter, so it is fixed at construction. The command methods call the client and
 * rethrow its checked ProtocolException as an unchecked RuntimeWrapper.
 */
package DaldaRio;

/**
 * Client wrapper that forwards its events to an optional listener.
 */
public class ForwardingCallback implements CallbackEvents {

    /**
     * The listener that receives forwarded events.
     */
    private CallbackListener listener = null;

    /**
     * The wrapped client.
     */
    private CallbackClient client = null;

    /**
     * Construct a new ForwardingCallback without a listener.
     */
    public ForwardingCallback() {
        // Chains to the full constructor with no listener, so every event is dropped.
        this(null);
    }

    /**
     * Construct a new ForwardingCallback that forwards to
     * the specified listener.
     */
    public ForwardingCallback(CallbackListener p_listener) {
        this(p_listener, null);
    }

    /**
     * Construct a new ForwardingCallback that forwards to
     * the specified listener.
     */
    public ForwardingCallback(CallbackListener p_listener, Object p_callbackContext) {
        // Assigned before the client is created, so the listener is in place from the start.
        this.listener = p_listener;

        // A ProtocolException from any default setter is swallowed. The setters after the failing
        // one are skipped, leaving those settings unapplied.
        try {
            // The client reports events to this object. The callback context is p_callbackContext,
            // or this object when that argument is null.
            this.client = new CallbackClient(this, (p_callbackContext==null) ? this : p_callbackContext);
            // initializing is true only while the defaults below are applied. It is set back to
            // false after the try block, whether or not a setter threw.
            this.client.initializing = true;
            this.client.setActive(false);
            this.client.setPath("");
            this.client.setLevel(0);
            this.client.setUser("");
            this.client.setVerbose(false);
            this.client.setMaxConnections(0);
            this.client.setTimeout(60);
        } catch(ProtocolException e) {
            // ignore
        }
        this.client.initializing = false;
    }

    /**
     * Sends a command.
     */
    public void sendCommand(String p_command) {
    	try {
    		client.send(new Command(p_command));
    	} catch(ProtocolException e) {
    		// Rethrowing as RuntimeWrapper keeps the public signature free of checked exceptions.
    		// The ProtocolException is passed to the wrapper.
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
     * @return the client's response
     */
    public String query(String p_command) {
    	try {
    		// Returns whatever string the client gives for the query. Failures surface as
    		// RuntimeWrapper rather than as a special return value.
    		return client.query(p_command);
    	} catch(ProtocolException e) {
    		throw new RuntimeWrapper(e);
    	}
    }

    @Override
    public void onEnd(int code)
    {
    	// Without a listener the event is dropped with no error.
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
    public void onConfirm(int code, int value, boolean[] confirmed)
    {
    	// The listener receives the same array object, so any element it sets is visible to the
    	// caller after the return. With no listener the array is left as passed.
    	if (listener != null) {
    		listener.onConfirm(code, value, confirmed);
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
    public void onProgress(int code, long first, long second, int value)
    {
    	if (listener != null) {
    		listener.onProgress(code, first, second, value);
    	}
    }

	@Override
	public void onCertificate(
			byte[] encoded, String subject, String issuer, String status, boolean[] accept)
	{
		if (listener != null) {
			// As with onConfirm, accept is passed by reference, so the listener's answer is
			// written into the caller's array.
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
	public void onData(int code, long position, int value, byte[] data)
	{
		if (listener != null) {
			// data is forwarded as the same array, not a copy.
			listener.onData(code, position, value, data);
		}
	}
}
