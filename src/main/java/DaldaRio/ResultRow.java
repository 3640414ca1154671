package DaldaRio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One row read from a JSON answer or being written by a run: names (flattened paths like a.b.0.c, or column names)
 * mapped to positions in a list of text values, in the order they came. A name may hold several values (a hint path
 * that matched several times); get(name, j) reads the j-th.
 */
public class ResultRow {
	private HashMap<String, Integer> keyMap = new LinkedHashMap<String, Integer>();
	private java.util.Vector<String> values = new java.util.Vector<String>();
	private final HashMap<String, List<String>> more = new HashMap<String, List<String>>();
	private Map<?, ?> positions;
	private boolean ready;

	private Integer indexOf(String name) {
		Integer i = keyMap.get(name);
		if (i == null && name != null)
			for (Map.Entry<String, Integer> e : keyMap.entrySet())
				if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
		return i;
	}

	/** The value under a name; an exact match first, then one ignoring case. */
	public String getValue(String name) {
		Integer i = indexOf(name);
		return i == null || i >= values.size() ? null : values.get(i);
	}

	public String get(String name) {
		return getValue(name);
	}

	/** The j-th value under a name. */
	public String get(String name, int j) {
		List<String> l = more.get(name);
		return l != null && j < l.size() ? l.get(j) : j == 0 ? getValue(name) : null;
	}

	/** How many values the name holds. */
	public int getCount(String name) {
		List<String> l = more.get(name);
		return l != null ? l.size() : indexOf(name) == null ? 0 : 1;
	}

	/** Sets the value of a name (appending the name when it is new). */
	public void setValue(String name, String value) {
		Integer i = keyMap.get(name);
		if (i == null) keyMap.put(name, i = keyMap.size());
		while (values.size() <= i) values.add(null);
		values.set(i, value);
	}

	public void put(String name, String value) {
		setValue(name, value);
	}

	/** Adds a value to a name that may hold several; the first is its value. */
	public void addValue(String name, String value) {
		if (indexOf(name) == null) setValue(name, value);
		more.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
	}

	public boolean hasColumn(String name) {
		return indexOf(name) != null;
	}

	public String[] getColumnNames() {
		return keyMap.keySet().toArray(new String[0]);
	}

	public HashMap<String, Integer> getKeyMap() {
		return keyMap;
	}

	public void setKeyMap(HashMap<String, Integer> keyMap) {
		this.keyMap = keyMap;
	}

	/** The values by position. */
	public java.util.Vector<String> getValues() {
		return values;
	}

	public void setValues(java.util.Vector<String> values) {
		this.values = values;
	}

	/** Replaces the names and values with those of the map. */
	public void setValues(Map<?, ?> map) {
		keyMap.clear();
		values.clear();
		more.clear();
		for (Map.Entry<?, ?> e : map.entrySet()) setValue(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
	}

	/** The names and values, in order. */
	public Map<String, String> toMap() {
		LinkedHashMap<String, String> m = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Integer> e : keyMap.entrySet()) m.put(e.getKey(), e.getValue() < values.size() ? values.get(e.getValue()) : null);
		return m;
	}

	/** Marks a row as complete, to be handed on. */
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/** The value of a.b in the i-th element of a (a.i.b), or of the name itself when it is a full path. */
	public String getValueAt(String name, int i) {
		if (keyMap.containsKey(name)) return getValue(name);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : getValue(name.substring(0, dot) + "." + i + name.substring(dot));
	}

	/**
	 * The names that match a pattern: '*' stands for any text; a pattern without '*' matches the names that equal it
	 * once their array indexes are left out (links.href matches links.0.href).
	 */
	public String[] findColumns(String pattern) {
		ArrayList<String> out = new ArrayList<String>();
		Pattern p = Pattern.compile(Pattern.quote(pattern).replace("*", "\\E.*\\Q"));
		for (String n : keyMap.keySet()) {
			if (pattern.indexOf('*') >= 0 ? p.matcher(n).matches() : n.replaceAll("\\.\\d+(?=\\.|$)", "").equals(pattern))
				out.add(n);
		}
		return out.toArray(new String[0]);
	}

	/** Drops the names that match a pattern ("*" drops all). */
	public void clearColumns(String pattern) {
		Map<String, String> m = toMap();
		if ("*".equals(pattern)) m.clear();
		else for (String n : findColumns(pattern)) m.remove(n);
		setValues(m);
	}

	/** The column name to position map the next setPositionalValues reads. */
	public void setPositions(Map<?, ?> positions) {
		this.positions = positions;
	}

	/** Sets the values of a positional row by the map given to setPositions. */
	public void setPositionalValues(java.util.Vector<?> row) {
		for (Map.Entry<?, ?> e : positions.entrySet()) {
			Object v = row.get(((Number) e.getValue()).intValue());
			setValue(String.valueOf(e.getKey()), v == null ? null : String.valueOf(v));
		}
	}

	/** The names matching a pattern ('*' for any text). */
	public String[] getMatchingKeys(String pattern) {
		return findColumns(pattern);
	}
}
