package DaldaRio;

import java.util.HashMap;
import java.util.Map;

/** What one execution of a statement carries across its table scans and pages: values the data operations keep, and the log. */
final class ExecutionContext {
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final ConnectionProps props;

	ExecutionContext(ConnectionProps props) {
		this.props = props;
	}

	Object get(String key) {
		return values.get(key);
	}

	void put(String key, Object value) {
		values.put(key, value);
	}

	/** Writes a line to the connection's log at the given verbosity. */
	void log(int level, String source, String text) {
		if (props != null) props.getLogger().log(level, "Query", source + ": " + text);
	}
}
