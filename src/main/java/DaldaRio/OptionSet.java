package DaldaRio;

/** The options a connection's engine runs with: its connection settings by name. */
final class OptionSet {
	private final ConnectionProps props;

	OptionSet(ConnectionProps props) {
		this.props = props;
	}

	String get(String name) {
		return props == null ? null : props.getProperty(name);
	}
}
