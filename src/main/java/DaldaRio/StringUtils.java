/*
 * Static text and platform helpers with no state of their own. Many methods are aliases that
 * delegate to one implementation: orDefault and coalesce, the lowercasing names, and toBoolean and
 * getBoolean. Changing a base method changes every alias built on it. Most helpers treat a null
 * argument as absent rather than failing. The exceptions are countOf, matches, toSimpleName,
 * simpleName and exceptionMessage, which need non-null input.
 */
package DaldaRio;

/** String helpers shared by the driver's classes. */
class StringUtils {
	/**
	 * A SecurityException from reading the property gives the default, so callers never see it.
	 */
	static String getSystemProperty(String name, String defaultValue) {
		try {
			return System.getProperty(name, defaultValue);
		} catch (SecurityException ex) {
			return defaultValue;
		}
	}

	static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * The empty default makes a missing or unreadable os.name count as the Unix family in matches.
	 */
	static String getOsName() {
		return getSystemProperty("os.name", "");
	}

	/** Whether an os.name value belongs to a platform family: Unix (Linux and other Unixes), Mac or Windows. */
	static boolean matches(String family, String osName) {
		// osName must not be null. Any family other than Mac or Windows reaches the last line, so
		// "Unix" and an unknown family name both mean neither Mac nor Windows. For example,
		// "Linux" matches "Unix".
		String os = osName.toLowerCase();
		if (family.equalsIgnoreCase("Mac")) return os.startsWith("mac");
		if (family.equalsIgnoreCase("Windows")) return os.startsWith("windows");
		return !os.startsWith("mac") && !os.startsWith("windows");
	}

	// --- text helpers of the metadata and REST classes ("data") ---
	static boolean isEmpty(String s) { return s == null || s.length() == 0; }
	/**
	 * These one-line aliases delegate, so a change to isEmpty, orDefault or toLower reaches them
	 * too.
	 */
	static boolean isNullOrEmpty(String s) { return isEmpty(s); }
	/**
	 * An empty string counts like null here, while defaultIfNull below keeps "".
	 */
	static String orDefault(String s, String d) { return isEmpty(s) ? d : s; }
	static String coalesce(String s, String d) { return orDefault(s, d); }
	static String defaultIfNull(String s, String d) { return s == null ? d : s; }
	static boolean equals(String a, String b) { return a == null ? b == null : a.equals(b); }
	static boolean equalsText(String a, String b, boolean ignoreCase) { return ignoreCase ? equalsIgnoreCase(a, b) : equals(a, b); }
	static String toLower(String s) { return s == null ? null : s.toLowerCase(); }
	static String toUpper(String s) { return s == null ? null : s.toUpperCase(); }
	static String normalizeKey(String s) { return toLower(s); }
	static String normalize(String s) { return toLower(s); }
	static String toCacheKey(String s) { return toLower(s); }
	static String valueOf(boolean b) { return String.valueOf(b); }
	static String toText(boolean b) { return String.valueOf(b); }
	static String capitalize(String s) { return isEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1); }
	/**
	 * Only "true", "1" and "yes" give true, trimmed and with case ignored for the words. Any other
	 * non-empty text gives false, not the default. For example, " Yes " gives true and "no" gives
	 * false.
	 */
	static boolean toBoolean(String s, boolean d) { return isEmpty(s) ? d : "true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim()) || "yes".equalsIgnoreCase(s.trim()); }
	static boolean contains(String s, String part, boolean ignoreCase) {
		return s != null && part != null && (ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part));
	}
	static boolean containsText(String s, String part, boolean ignoreCase) { return contains(s, part, ignoreCase); }
	static boolean contains(String[] a, String v, boolean ignoreCase) { return indexOf(a, v, ignoreCase) >= 0; }
	/**
	 * This overload matches case exactly, while the two-argument indexOf below ignores case.
	 */
	static boolean contains(String[] a, String v) { return contains(a, v, false); }
	static boolean arrayContains(String[] a, String v, boolean ignoreCase) { return contains(a, v, ignoreCase); }
	static int indexOf(String[] a, String v) { return indexOf(a, v, true); }
	static int indexOf(String[] a, String v, boolean ignoreCase) {
		// A null array gives -1. Null elements match only a null value, through equalsText.
		for (int i = 0; a != null && i < a.length; i++) if (equalsText(a[i], v, ignoreCase)) return i;
		return -1;
	}
	/**
	 * regionMatches gives false when p is longer than s, so no length check is needed here.
	 */
	static boolean startsWith(String s, String p, boolean ignoreCase) { return s != null && p != null && s.regionMatches(ignoreCase, 0, p, 0, p.length()); }
	static boolean endsWith(String s, String p, boolean ignoreCase) { return s != null && p != null && s.length() >= p.length() && s.regionMatches(ignoreCase, s.length() - p.length(), p, 0, p.length()); }
	/**
	 * Counts non-overlapping matches by jumping past each one. For example, "aaaa" with "aa" gives
	 * 2.
	 */
	static int countOf(String s, String part) { int n = 0; for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + part.length())) n++; return n; }
	static String replace(String s, String a, String b) { return s == null ? null : s.replace(a, b); }
	/** Splits on a literal separator, keeping empty parts at both ends; null gives an empty array. */
	static String[] split(String s, String sep) {
		if (s == null) return new String[0];
		java.util.ArrayList<String> out = new java.util.ArrayList<String>();
		int i = 0, j;
		// Every separator closes a part, so "a,,b," with "," gives "a", "", "b" and "".
		while ((j = s.indexOf(sep, i)) >= 0) { out.add(s.substring(i, j)); i = j + sep.length(); }
		out.add(s.substring(i));
		return out.toArray(new String[0]);
	}
	/** Splits, optionally trimming the parts and dropping the empty ones. */
	static String[] split(String s, boolean trim, String sep, boolean dropEmpty) {
		java.util.ArrayList<String> out = new java.util.ArrayList<String>();
		// Parts are trimmed before the empty test, so " a , ,b" with both flags gives "a" and "b".
		for (String p : split(s, sep)) { if (trim) p = p.trim(); if (!dropEmpty || p.length() > 0) out.add(p); }
		return out.toArray(new String[0]);
	}
	static String[] splitList(String s, boolean trim, char sep, boolean dropEmpty) { return split(s, trim, String.valueOf(sep), dropEmpty); }
	static String[] splitPairs(String s, boolean trim, String sep, boolean dropEmpty) { return split(s, trim, sep, dropEmpty); }
	static String[] splitChars(String s, char sep) { return split(s, true, String.valueOf(sep), true); }
	static String join(java.util.List<String> l) { return String.join(",", l); }
	/**
	 * Both indices are clamped to the array length; a to below from still fails in subList.
	 */
	static String join(String sep, String[] a, int from, int to) { return String.join(sep, java.util.Arrays.asList(a).subList(Math.min(from, a.length), Math.min(to, a.length))); }
	static String[] toArray(java.util.List l) { return (String[]) l.toArray(new String[0]); }
	static java.util.ArrayList<String> toList(String[] a) { return new java.util.ArrayList<String>(java.util.Arrays.asList(a)); }
	static String[] nonNull(String[] a) { return a == null ? new String[0] : a; }
	static String nonNull(String s) { return s == null ? "" : s; }
	/** The simple class name of an object. */
	static String simpleName(Object o) { return o.getClass().getSimpleName(); }
	static String[] sort(String[] a) { java.util.Arrays.sort(a); return a; }
	static String[] keyArray(java.util.Map m) { return (String[]) m.keySet().toArray(new String[0]); }
	static String[] keysOf(java.util.Map m) { return keyArray(m); }
	/** Replaces {0}, {1} ... with the arguments. */
	static String format(String f, Object[] args) {
		// Placeholders are replaced in index order, so an argument holding "{1}" is replaced again
		// by argument 1. A null args array leaves f unchanged.
		for (int i = 0; args != null && i < args.length; i++) f = f.replace("{" + i + "}", String.valueOf(args[i]));
		return f;
	}
	static String formatSingle(String f, Object arg) { return format(f, new Object[] { arg }); }
	/**
	 * Falls back to toString, which names the exception class, when there is no message.
	 */
	static String exceptionMessage(Throwable t) { return t.getMessage() == null ? t.toString() : t.getMessage(); }
	static String encode(String s) { return urlEncode(s); }
	/**
	 * URLEncoder writes a space as "+". A literal plus is already encoded as %2B, so only spaces
	 * become %20.
	 */
	static String urlEncode(String s) { return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20"); }
	/** A name reduced to letters, digits and underscores. */
	static String toSimpleName(String s) { return s.replaceAll("[^A-Za-z0-9_]", ""); }
	static String simplify(String s) { return toSimpleName(s); }
	/** A column name with the characters SQL cannot take in a plain name turned into underscores. */
	static String toTypeName(String s) { return s == null ? null : s.replaceAll("[^A-Za-z0-9_@.$#-]", "_"); }
	/** A name that is reserved is wrapped in brackets. */
	static String escapeReservedWord(java.util.Set<String> reserved, String s, boolean ignoreCase) {
		// With ignoreCase the lookup uses the lowercased name, so the set must hold lowercase
		// words.
		return reserved.contains(ignoreCase ? s.toLowerCase() : s) ? "[" + s + "]" : s;
	}
	/** The name, or the name with the first free number appended, that the set does not hold yet. */
	static String uniqueName(java.util.Set<String> used, String s, boolean ignoreCase) {
		// The number is appended to the original name, not to the last try. With "name" and
		// "name1" taken, the result is "name2".
		String n = s;
		for (int i = 1; ; i++) {
			boolean taken = false;
			// Each try scans the whole set, so ignoreCase is honoured, which a plain contains
			// could not do.
			for (String u : used) if (equalsText(u, n, ignoreCase)) taken = true;
			if (!taken) return n;
			n = s + i;
		}
	}
	static String base64(String s) { return java.util.Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8)); }
	static String trim(String s) { return s == null ? null : s.trim(); }
	static boolean isInteger(String s) { return s != null && s.matches("[-+]?\\d+"); }
	/**
	 * Overflow, null and non-digit text all raise RuntimeExceptions and give the default.
	 */
	static int toInt(String s, int d) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return d; } }
	// the names PagedResultLoader calls
	static boolean isEqual(String a, String b) { return equalsIgnoreCase(a, b); }
	static boolean getBoolean(String s, boolean d) { return toBoolean(s, d); }
	static String defaultIfEmpty(String s, String d) { return orDefault(s, d); }
	static String normalizeName(String s) { return toLower(s); }
	static String toString(int i) { return String.valueOf(i); }
	static int parseInt(String s) throws ServiceException {
		// The failure message quotes the text as given, before trimming.
		try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { throw new ServiceException("'" + s + "' is not an integer."); }
	}
	/** Whether the text holds the word as a whole part (split at '.' and '_'). */
	static boolean containsWord(String word, String s) { return s != null && java.util.Arrays.asList(s.toLowerCase().split("[._]")).contains(word.toLowerCase()); }
	/** The path with the parts put in for {0}, {1}, ... where it has them, else appended as further segments. */
	static String appendPaths(String path, String[] parts) {
		// Each placeholder's first occurrence is replaced. A part without a placeholder is
		// appended after a single slash. For example, "/a/{0}" with "x" and "y" gives "/a/x/y".
		StringBuilder sb = new StringBuilder(path == null ? "" : path);
		for (int i = 0; i < parts.length; i++) {
			int at = sb.indexOf("{" + i + "}");
			// The placeholder length is 2 plus the digits of i: "{10}" spans 4 characters.
			if (at >= 0) sb.replace(at, at + 2 + String.valueOf(i).length(), parts[i]);
			else sb.append(sb.length() == 0 || sb.charAt(sb.length() - 1) == '/' ? "" : "/").append(parts[i]);
		}
		return sb.toString();
	}
	/** A dotted child path (lines.schedules) as the expand parameter takes it. */
	static String toExpandParam(String path) { return path; }
	/**
	 * Sorts the list in place.
	 */
	static void sort(java.util.List l, java.util.Comparator c) { l.sort(c); }
	/**
	 * Unlike isEmpty, text of white space alone also counts as blank.
	 */
	static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }
}
