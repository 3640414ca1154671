package DaldaRio;

import java.util.Hashtable;

/**
 * Keeps the connection settings built for each connection string. A later create for the same
 * string layers its inputs over the settings kept from before.
 */
class ConnectionRegistry {
	private static final ConnectionRegistry instance = new ConnectionRegistry();
	private final Hashtable<String, ConnectionConfig> configs = new Hashtable<String, ConnectionConfig>();

	static ConnectionRegistry getInstance() {
		return instance;
	}

	ConnectionConfig get(String connectionString) {
		return configs.get(connectionString);
	}

	synchronized Object create(String name, String connectionString, Hashtable<String, Object> inputs, Hashtable<String, Object> persistInputs) {
		Hashtable<String, Object> settings = new Hashtable<String, Object>();
		Hashtable<String, Object> persist = new Hashtable<String, Object>();
		ConnectionConfig known = configs.get(connectionString);
		if (known != null) {
			settings.putAll(known.getSettings());
			persist.putAll(known.getPersistInputs());
		}
		settings.putAll(inputs);
		persist.putAll(persistInputs);
		ConnectionConfig config = new ConnectionConfig(name, connectionString, settings, persist);
		configs.put(connectionString, config);
		return config;
	}
}
