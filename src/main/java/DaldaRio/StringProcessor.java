package DaldaRio;

/** Trims the given characters (white space where none are given) from both ends of a text; null stays null. */
final class StringProcessor {
	String process(String s, String[] chars) {
		if (s == null) return null;
		String set = String.join("", chars);
		int b = 0, e = s.length();
		while (b < e && (set.isEmpty() ? Character.isWhitespace(s.charAt(b)) : set.indexOf(s.charAt(b)) >= 0)) b++;
		while (e > b && (set.isEmpty() ? Character.isWhitespace(s.charAt(e - 1)) : set.indexOf(s.charAt(e - 1)) >= 0)) e--;
		return s.substring(b, e);
	}
}
