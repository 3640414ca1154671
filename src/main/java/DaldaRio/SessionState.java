package DaldaRio;

/** What a connection's engine keeps between statements: its #TEMP tables by name. */
final class SessionState {
	final java.util.Map<String, ResultCursor> tempTables = new java.util.TreeMap<String, ResultCursor>(String.CASE_INSENSITIVE_ORDER);
}
