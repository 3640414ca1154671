package DaldaRio;

import java.util.Hashtable;

/**
 * One request to the REST API: URL, method, headers, credentials, body, and the options that say where an error
 * answer holds its message (errormessagepath) and code (errorcodepath).
 */
public class RestRequest {
	private final ConnectionProps props;
	private final Hashtable<String, String> headers = new Hashtable<String, String>();
	private Hashtable<String, String[]> options = new Hashtable<String, String[]>();
	private String url, authorization, userAgent, body, method = "GET";

	public RestRequest(ConnectionProps props) {
		this.props = props;
	}

	public ConnectionProps getProps() {
		return props;
	}

	/** Sets the URL. */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/** Sets the User-Agent. */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getUserAgent() {
		return userAgent;
	}

	/** Sets the Authorization header's value. */
	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public String getAuthorization() {
		return authorization;
	}

	/** The extra headers. */
	public Hashtable<String, String> getHeaders() {
		return headers;
	}

	/** Sets the options (errormessagepath, errorcodepath). */
	public void setOptions(Hashtable<String, String[]> options) {
		this.options = options;
	}

	public String getOption(String name) {
		String[] v = options.get(name);
		return v == null || v.length == 0 ? null : v[0];
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
