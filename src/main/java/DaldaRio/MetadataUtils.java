package DaldaRio;

import java.util.Hashtable;

/** Parsing and naming helpers shared by the driver and the metadata classes. */
class MetadataUtils {
	/**
	 * Splits Name=Value;Name2=Value2 into its settings. A value may be quoted with ' or " (a doubled
	 * quote stands for one) or wrapped in {}, so it can hold ; and =. Names keep their case.
	 */
	static Hashtable<String, String> parseConnectionString(String s) throws ServiceException {
		Hashtable<String, String> rc = new Hashtable<String, String>();
		int i = 0, n = s.length();
		while (i < n) {
			int eq = s.indexOf('=', i);
			int semi = s.indexOf(';', i);
			if (eq < 0 || (semi >= 0 && semi < eq)) {
				if (s.substring(i, semi < 0 ? n : semi).trim().length() > 0)
					throw new ServiceException("Invalid connection string near: " + s.substring(i, semi < 0 ? n : semi));
				i = semi < 0 ? n : semi + 1;
				continue;
			}
			String key = s.substring(i, eq).trim();
			i = eq + 1;
			while (i < n && s.charAt(i) == ' ') i++;
			StringBuilder val = new StringBuilder();
			char c = i < n ? s.charAt(i) : 0;
			if (c == '\'' || c == '"' || c == '{') {
				char close = c == '{' ? '}' : c;
				i++;
				while (true) {
					if (i >= n) throw new ServiceException("Unterminated value for connection property: " + key);
					char d = s.charAt(i++);
					if (d == close) {
						if (close != '}' && i < n && s.charAt(i) == close) { val.append(d); i++; continue; }
						break;
					}
					val.append(d);
				}
				int end = s.indexOf(';', i);
				i = end < 0 ? n : end + 1;
			} else {
				int end = s.indexOf(';', i);
				val.append(s, i, end < 0 ? n : end);
				i = end < 0 ? n : end + 1;
			}
			if (key.length() > 0) rc.put(key, val.toString());
		}
		return rc;
	}
}
