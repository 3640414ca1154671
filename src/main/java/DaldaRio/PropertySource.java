package DaldaRio;

/**
 * A table of connection property definitions: one flat array with 19 strings per property (name,
 * display name, type, default, choices, description, required, category, included, ...).
 */
interface PropertySource {
	String[] getConnectionProperties();
}
