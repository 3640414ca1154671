package DaldaRio;

/** What a prepared statement's parameter is: its name and java.sql.Types code. */
public final class ParamInfo {
	private final String name;
	private final int type;

	ParamInfo(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
