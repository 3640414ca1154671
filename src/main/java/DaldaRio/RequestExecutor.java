package DaldaRio;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Sends a RestRequest through the driver's HTTP wrapper ForwardingConnection and hands a good answer to the
 * PayloadWriter; a refused one becomes the ResponseHandler's error, with the detail read at the request's
 * errormessagepath. Requests and answers are logged (Verbosity 2 and 3). The Proxy* and Firewall* settings go to the
 * wrapper's proxy and gateway, their choices as numbers in the order the settings list them.
 */
public class RequestExecutor {
	private final RestRequest request;
	private final PayloadWriter writer;
	private ResponseHandler handler = new ResponseHandler();
	private int status;

	public RequestExecutor(RestRequest request, PayloadWriter writer) {
		this.request = request;
		this.writer = writer;
	}

	public void setHandler(ResponseHandler handler) {
		this.handler = handler;
	}

	public int getStatus() {
		return status;
	}

	public void execute() throws ServiceException {
		ConnectionLogger log = request.getProps().getLogger();
		log.log(2, LogCategories.REQUEST, request.getMethod() + " " + request.getUrl());
		String body;
		ForwardingConnection http = new ForwardingConnection();
		try {
			http.reset();
			http.setTimeout(request.getProps().getInt("Timeout", 60));
			http.setAccept("application/json");
			http.setUserAgent(request.getUserAgent());
			ConnectionProps p = request.getProps();
			http.setProxyAutoDetect(p.getBoolean("ProxyAutoDetect", false));
			http.setProxyEnabled(!StringUtils.isEmpty(p.getProperty("ProxyServer")));
			http.setProxyHost(p.getProperty("ProxyServer"));
			http.setProxyPort(p.getInt("ProxyPort", 80));
			http.setProxyUser(p.getProperty("ProxyUser"));
			http.setProxyPassword(p.getProperty("ProxyPassword"));
			http.setProxyType(choice(p, "ProxyAuthScheme", "BASIC", "DIGEST", "NONE", "NEGOTIATE", "NTLM"));
			http.setProxySecurity(choice(p, "ProxySSLType", "AUTO", "ALWAYS", "NEVER", "TUNNEL"));
			http.setGatewayType(choice(p, "FirewallType", "NONE", "TUNNEL", "SOCKS4", "SOCKS5"));
			http.setGatewayHost(p.getProperty("FirewallServer"));
			http.setGatewayPort(p.getInt("FirewallPort", 0));
			http.setGatewayUser(p.getProperty("FirewallUser"));
			http.setGatewayPassword(p.getProperty("FirewallPassword"));
			if (request.getAuthorization() != null) http.setAuthorization(request.getAuthorization());
			for (Map.Entry<String, String> h : request.getHeaders().entrySet()) http.addHeader(h.getKey(), h.getValue());
			if (request.getBody() != null) {
				http.addHeader("Content-Type", "application/json");
				http.setPayload(request.getBody().getBytes(StandardCharsets.UTF_8));
			}
			switch (request.getMethod()) {
			case "GET": http.retrieveUrl(request.getUrl()); break;
			case "POST": http.postUrl(request.getUrl()); break;
			case "DELETE": http.deleteUrl(request.getUrl()); break;
			default: http.setRequestType(request.getMethod()); http.openUrl(request.getUrl());
			}
		} catch (RuntimeWrapper e) {
			throw new ServiceException("The request to " + request.getUrl() + " failed: " + StringUtils.exceptionMessage(e.getCause() == null ? e : e.getCause()), e);
		}
		status = http.getStatusCode();
		byte[] data = http.getResponseData();
		body = data == null ? "" : new String(data, StandardCharsets.UTF_8);
		log.log(3, LogCategories.REQUEST, "HTTP " + status + " " + body);
		if (status >= 400) throw handler.toError(status, errorDetail(body));
		if (writer != null && body.trim().length() > 0) writer.write(body);
	}

	/** The place of a setting's value among its choices; 0 (the first, the default) when unset. */
	private static int choice(ConnectionProps props, String name, String... choices) {
		return Math.max(0, StringUtils.indexOf(choices, props.getProperty(name), true));
	}

	/** The detail at the errormessagepath (several joined), else the body itself. */
	private String errorDetail(String body) {
		try {
			Object root = PayloadWriter.parse(body);
			StringBuilder sb = new StringBuilder();
			String path = request.getOption("errormessagepath");
			List<Object> found = path == null ? null : PayloadWriter.select(root, path);
			for (Object o : found == null ? List.of() : found) if (o instanceof String) sb.append(sb.length() > 0 ? " " : "").append(o);
			if (sb.length() == 0 && root instanceof Map && ((Map<?, ?>) root).get("detail") instanceof String) sb.append(((Map<?, ?>) root).get("detail"));
			if (sb.length() > 0) return sb.toString();
		} catch (ServiceException e) {
			// not JSON: the body is the detail
		}
		return body.trim().isEmpty() ? "HTTP " + status : body.trim();
	}
}
