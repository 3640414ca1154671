package DaldaRio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a JSON answer into rows: each element found at one of its paths (/json/a/b/, '*' for every member, an array
 * giving one row an element; a path leading to another that finds elements only gives those rows their parents' values,
 * also named by the member they were reached by, e.g. finders.name, but for items) is flattened (a.b.0.c) into a ResultRow, set as the writer's current row and handed to
 * the descriptor. Hint paths add the value at an absolute path as a named column of every row. The rows of one answer
 * read for data (setEncoding(true)) share one name-to-position map, their names lower-case.
 */
public class PayloadWriter {
	private final ResultWriter writer;
	private TableDescriptor descriptor;
	private char separator = '.';
	private boolean encoding;
	private ValueKind kind = ValueKind.a;
	private boolean nested;
	private String[] paths = new String[0];
	private Hashtable hints = new Hashtable();

	public PayloadWriter(ResultWriter writer) {
		this.writer = writer;
	}

	/** The descriptor each row goes to. */
	public void setDescriptor(TableDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	/** The separator of the flattened names. */
	public void setSeparator(char separator) {
		this.separator = separator;
	}

	/** Whether rows are read for data: names lower-case and shared, nested rows with their own values also under items. and their parents' values where they have none. */
	public void setEncoding(boolean encoding) {
		this.encoding = encoding;
	}

	public void setValueKind(ValueKind kind) {
		this.kind = kind;
	}

	/** Whether nested objects are also kept whole, as JSON text, under their own names. */
	public void setNested(boolean nested) {
		this.nested = nested;
	}

	/** The paths rows are read at (none: the whole answer is the row). */
	public void setPaths(String[] paths) {
		this.paths = paths;
	}

	/** Absolute path to column name of values every row carries. */
	public void setHints(Hashtable hints) {
		this.hints = hints;
	}

	/** Reads the rows of an answer and hands each to the descriptor. */
	public void write(String json) throws ServiceException {
		Object root = parse(json);
		ArrayList<String[]> extra = new ArrayList<String[]>();
		for (Object k : hints.keySet())
			for (Object v : select(root, (String) k)) extra.add(new String[] { (String) hints.get(k), v instanceof String ? (String) v : null });
		java.util.HashMap<String, Integer> names = new LinkedHashMap<String, Integer>();
		LinkedHashMap<String, ArrayList<Object[]>> byPath = new LinkedHashMap<String, ArrayList<Object[]>>();
		for (String p : paths.length == 0 ? new String[] { "/json" } : paths) {
			String n = "/" + String.join("/", segments(p)) + "/";
			if (byPath.containsKey(n)) continue;
			byPath.put(n, new ArrayList<Object[]>());
			collect(root, segments(n), 1, new ResultRow(), byPath.get(n));
		}
		for (String path : byPath.keySet()) {
			boolean parentOnly = false;
			for (String q : byPath.keySet()) parentOnly |= !q.equals(path) && q.startsWith(path) && !byPath.get(q).isEmpty();
			if (parentOnly) continue;
			String[] seg = segments(path);
			for (Object[] f : byPath.get(path)) {
				ResultRow own = new ResultRow(), row = new ResultRow();
				flatten(f[0], "", own);
				if (encoding) row.setKeyMap(names);
				for (Map.Entry<String, String> e : own.toMap().entrySet()) {
					row.setValue(encoding ? e.getKey().toLowerCase() : e.getKey(), e.getValue());
					if (encoding && seg.length > 2) row.setValue(("items" + separator + e.getKey()).toLowerCase(), e.getValue());
				}
				for (Map.Entry<String, String> e : ((ResultRow) f[1]).toMap().entrySet())
					if (row.getValue(e.getKey()) == null) row.setValue(e.getKey().toLowerCase(), e.getValue());
				for (String[] e : extra) row.addValue(e[0], e[1]);
				writer.setRow(row);
				if (descriptor != null) descriptor.processResponse(writer);
			}
		}
	}

	public void finish() {
	}

	private static String[] segments(String path) {
		ArrayList<String> out = new ArrayList<String>();
		for (String s : StringUtils.split(path, "/")) if (s.length() > 0) out.add(s);
		return out.toArray(new String[0]);
	}

	/** The values at an absolute path (/json/a/b, '*' for every member). */
	static List<Object> select(Object root, String path) {
		ArrayList<Object[]> found = new ArrayList<Object[]>();
		new PayloadWriter(null).collect(root, segments(path), 1, new ResultRow(), found);
		ArrayList<Object> out = new ArrayList<Object>();
		for (Object[] f : found) out.add(f[0]);
		return out;
	}

	/** Walks the path; arrays met on the way are walked element by element, keeping their parents' values. */
	private void collect(Object node, String[] seg, int i, ResultRow context, List<Object[]> out) {
		if (node instanceof List) {
			List<?> l = (List<?>) node;
			if (i < seg.length && seg[i].matches("\\d+")) {
				int n = Integer.parseInt(seg[i]);
				if (n < l.size()) collect(l.get(n), seg, i + 1, context, out);
				return;
			}
			for (Object e : l) collect(e, seg, i, context, out);
			return;
		}
		if (i >= seg.length) {
			out.add(new Object[] { node, copy(context) });
			return;
		}
		if (!(node instanceof Map)) return;
		Map<?, ?> m = (Map<?, ?>) node;
		ResultRow ctx = context;
		if (encoding && i > 1 && i < seg.length) {
			ctx = copy(context);
			for (Map.Entry<?, ?> e : m.entrySet())
				if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) {
					ctx.setValue(String.valueOf(e.getKey()), (String) e.getValue());
					if (!"items".equals(seg[i - 1])) ctx.setValue(seg[i - 1] + separator + e.getKey(), (String) e.getValue());
				}
			Object key = m.get("@context") instanceof Map ? ((Map<?, ?>) m.get("@context")).get("key") : null;
			if (key instanceof String) ctx.setValue("@context" + separator + "key", (String) key);
		}
		if ("*".equals(seg[i])) {
			for (Object v : m.values()) collect(v, seg, i + 1, ctx, out);
			return;
		}
		Object v = m.get(seg[i]);
		if (v == null && !m.containsKey(seg[i]))
			for (Map.Entry<?, ?> e : m.entrySet()) if (String.valueOf(e.getKey()).equalsIgnoreCase(seg[i])) v = e.getValue();
		if (v != null) collect(v, seg, i + 1, ctx, out);
	}

	private static ResultRow copy(ResultRow r) {
		ResultRow c = new ResultRow();
		c.setValues(r.toMap());
		return c;
	}

	private void flatten(Object node, String prefix, ResultRow row) {
		if (node instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
				String n = prefix + e.getKey();
				if (nested && (e.getValue() instanceof Map || e.getValue() instanceof List)) row.setValue(n, toJson(e.getValue()));
				flatten(e.getValue(), n + separator, row);
			}
		} else if (node instanceof List) {
			List<?> l = (List<?>) node;
			for (int i = 0; i < l.size(); i++) flatten(l.get(i), prefix + i + separator, row);
		} else if (prefix.length() > 0) {
			row.setValue(prefix.substring(0, prefix.length() - 1), (String) node);
		}
	}

	/** JSON text back from a parsed value. */
	static String toJson(Object v) {
		if (v instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
				sb.append(sb.length() > 1 ? "," : "").append(JsonBuilder.quote(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
			return sb.append('}').toString();
		}
		if (v instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object e : (List<?>) v) sb.append(sb.length() > 1 ? "," : "").append(toJson(e));
			return sb.append(']').toString();
		}
		return v == null ? "null" : JsonBuilder.quote((String) v);
	}

	/** Parses JSON: objects to ordered maps, arrays to lists, every scalar to its text (null to null). */
	static Object parse(String s) throws ServiceException {
		int[] pos = { 0 };
		try {
			Object v = value(s, pos);
			skip(s, pos);
			if (pos[0] != s.length()) throw new IllegalArgumentException("text after the value");
			return v;
		} catch (RuntimeException e) {
			throw new ServiceException("The server's answer is not valid JSON (at " + pos[0] + "): " + e.getMessage());
		}
	}

	private static void skip(String s, int[] p) {
		while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
	}

	private static Object value(String s, int[] p) {
		skip(s, p);
		char c = s.charAt(p[0]);
		if (c == '{') {
			LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>();
			p[0]++;
			skip(s, p);
			if (s.charAt(p[0]) == '}') { p[0]++; return m; }
			while (true) {
				skip(s, p);
				String k = (String) value(s, p);
				skip(s, p);
				if (s.charAt(p[0]++) != ':') throw new IllegalArgumentException("':' expected");
				m.put(k, value(s, p));
				skip(s, p);
				char d = s.charAt(p[0]++);
				if (d == '}') return m;
				if (d != ',') throw new IllegalArgumentException("',' or '}' expected");
			}
		}
		if (c == '[') {
			ArrayList<Object> l = new ArrayList<Object>();
			p[0]++;
			skip(s, p);
			if (s.charAt(p[0]) == ']') { p[0]++; return l; }
			while (true) {
				l.add(value(s, p));
				skip(s, p);
				char d = s.charAt(p[0]++);
				if (d == ']') return l;
				if (d != ',') throw new IllegalArgumentException("',' or ']' expected");
			}
		}
		if (c == '"') {
			StringBuilder sb = new StringBuilder();
			p[0]++;
			while (true) {
				char d = s.charAt(p[0]++);
				if (d == '"') return sb.toString();
				if (d != '\\') { sb.append(d); continue; }
				char e = s.charAt(p[0]++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u': sb.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; break;
				default: sb.append(e);
				}
			}
		}
		int start = p[0];
		while (p[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(p[0])) < 0) p[0]++;
		String lit = s.substring(start, p[0]);
		if (lit.equals("null")) return null;
		if (lit.equals("true") || lit.equals("false") || lit.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) return lit;
		throw new IllegalArgumentException("unexpected '" + lit + "'");
	}
}
