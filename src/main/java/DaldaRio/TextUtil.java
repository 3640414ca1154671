/*
 * Static helpers with no state of their own. Most pass their arguments straight to StringUtils,
 * and the list and table helpers work on the collections themselves.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/** The text helpers FinderQueryBuilder calls (the same work as StringUtils'). */
public class TextUtil {
	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}

	public static boolean toBoolean(String s, boolean d) {
		return StringUtils.toBoolean(s, d);
	}

	/** Equal ignoring case. */
	public static boolean equalsText(String a, String b) {
		return StringUtils.equalsIgnoreCase(a, b);
	}

	/** Equal as written. */
	public static boolean equalsValue(String a, String b) {
		return StringUtils.equals(a, b);
	}

	public static boolean contains(String s, String part, boolean ignoreCase) {
		return StringUtils.contains(s, part, ignoreCase);
	}

	public static boolean startsWith(String s, String p, boolean ignoreCase) {
		return StringUtils.startsWith(s, p, ignoreCase);
	}

	/** Whether the name ends with the suffix (UniqId columns). */
	public static boolean matchesName(String name, String suffix, boolean ignoreCase) {
		return StringUtils.endsWith(name, suffix, ignoreCase);
	}

	public static String replace(String s, String a, String b) {
		return StringUtils.replace(s, a, b);
	}

	public static String[] split(String s, String sep) {
		return StringUtils.split(s, sep);
	}

	public static List<String> splitToList(String s, boolean trim, String sep, boolean dropEmpty) {
		// The array from the four-argument split becomes a List, so the trim and drop-empty
		// choices are applied before the list is built.
		return StringUtils.toList(StringUtils.split(s, trim, sep, dropEmpty));
	}

	public static String normalizeCase(String s) {
		return StringUtils.toLower(s);
	}

	public static String firstNonEmpty(String a, String b) {
		return StringUtils.orDefault(a, b);
	}

	public static String format(String f, Object[] args) {
		return StringUtils.format(f, args);
	}

	public static String getMessage(Throwable t) {
		return StringUtils.exceptionMessage(t);
	}

	public static boolean listContains(List<String> l, String v, boolean ignoreCase) {
		// A null list gives false without calling StringUtils; otherwise the list is copied into
		// an array for StringUtils' array search.
		return l != null && StringUtils.contains(l.toArray(new String[0]), v, ignoreCase);
	}

	public static <K, V> Enumeration<K> keys(Hashtable<K, V> t) {
		return t.keys();
	}

	public static List<String> listCopy(List<String> l) {
		// A null list gives a new empty list, and the result is always a new ArrayList, so
		// changing it leaves the argument alone.
		return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
	}

	public static String[] toArray(List<String> l) {
		// Unlike listCopy, there is no null check, so the list must not be null.
		return l.toArray(new String[0]);
	}
}
