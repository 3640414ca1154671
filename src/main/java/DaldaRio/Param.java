package DaldaRio;

/** A statement parameter: its name and the value bound to it. */
final class Param {
	private final String name;
	private Object value;

	Param(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	String getName() {
		return name;
	}

	Object getValue() {
		return value;
	}

	void setValue(Object value) {
		this.value = value;
	}
}
