package DaldaRio;

/** Where an error comes from. */
public enum ErrorCategory {
	OAUTH, DATA_SOURCE, SQL
}
