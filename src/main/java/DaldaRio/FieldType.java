package DaldaRio;

/** How a JsonBuilder writes a value: g as a JSON string, d as JSON text put in as it is, n as a number, b as a boolean. */
public class FieldType {
	public static final int g = 0;
	public static final int d = 1;
	public static final int n = 2;
	public static final int b = 3;
}
