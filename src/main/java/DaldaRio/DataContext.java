package DaldaRio;

/** The connection settings the engine and the query builders read by name. */
final class DataContext {
	private final OptionSet options;

	DataContext(OptionSet options) {
		this.options = options;
	}

	String getSetting(String name) {
		return options.get(name);
	}
}
