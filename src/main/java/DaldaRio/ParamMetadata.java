package DaldaRio;

/** The default values of a named operation's parameters, by position. */
final class ParamMetadata {
	private final Object[] defaults;

	ParamMetadata(Object[] defaults) {
		this.defaults = defaults;
	}

	Object getField(int i) {
		return i < defaults.length ? defaults[i] : null;
	}
}
