package DaldaRio;

/** Message texts with {0}-style arguments. */
final class Messages {
	static String format(String pattern, Object... args) {
		return StringUtils.format(pattern, args);
	}
}
