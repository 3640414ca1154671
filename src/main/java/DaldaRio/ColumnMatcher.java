package DaldaRio;

/** Whether two column references name the same column. */
final class ColumnMatcher {
	static boolean matches(PlaceholderColumn a, PlaceholderColumn b) {
		return a != null && b != null && a.getName().equalsIgnoreCase(b.getName());
	}
}
