package DaldaRio;

import java.util.Hashtable;
import java.util.Map;

/**
 * The settings of one connection as ConnectionRegistry builds them: normalised names (lowercase,
 * no spaces or underscores) to values, plus the entries to persist.
 */
public class ConnectionConfig {
	private final String name;
	private final String connectionString;
	private final Hashtable<String, Object> settings;
	private final Hashtable<String, Object> persistInputs;

	ConnectionConfig(String name, String connectionString, Hashtable<String, Object> settings, Hashtable<String, Object> persistInputs) {
		this.name = name;
		this.connectionString = connectionString;
		this.settings = settings;
		this.persistInputs = persistInputs;
	}

	public String getName() {
		return name;
	}

	public String getConnectionString() {
		return connectionString;
	}

	public Map<String, Object> getSettings() {
		return settings;
	}

	Hashtable<String, Object> getPersistInputs() {
		return persistInputs;
	}

	/** The value of a setting by any spelling of its name, or null. */
	public String getProperty(String name) {
		Object v = settings.get(name.replace(" ", "").replace("_", "").toLowerCase());
		return v == null ? null : v.toString();
	}

	private ConnectionProps connectionProps;

	/** The connection's runtime for the metadata and REST classes, made on first use. */
	public synchronized ConnectionProps getConnectionProps() {
		if (connectionProps == null) connectionProps = new ConnectionProps(this);
		return connectionProps;
	}
}
