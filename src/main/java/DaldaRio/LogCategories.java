package DaldaRio;

/** The categories a log line is written under. */
public class LogCategories {
	public static final String METADATA = "META";
	public static final String REQUEST = "HTTP";
}
