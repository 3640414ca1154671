package DaldaRio;

/** A schema (product area) a table run is asked for. */
public class SchemaInfo {
	private final String name;

	public SchemaInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
