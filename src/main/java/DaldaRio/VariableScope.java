package DaldaRio;

/** Named values of the engine, of one connection (local) or of all (global); names ignore case. */
final class VariableScope {
	private final java.util.Map<String, Object> values = new java.util.TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	Object get(String name) {
		return values.get(name);
	}

	void put(String name, Object value) {
		values.put(name, value);
	}
}
