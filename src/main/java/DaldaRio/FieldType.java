package DaldaRio;

/** How a JsonBuilder writes a value: STRING as a JSON string, JSON as JSON text put in as it is, NUMBER as a number, BOOLEAN as a boolean. */
public class FieldType {
	public static final int STRING = 0;
	public static final int JSON = 1;
	public static final int NUMBER = 2;
	public static final int BOOLEAN = 3;
}
