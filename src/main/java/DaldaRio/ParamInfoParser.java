package DaldaRio;

/** Reads the parameters of a prepared statement off the columns of its plan's parameter result (mode 2). */
final class ParamInfoParser {
	static ParamInfo[] parse(ResultCursor meta) {
		ParamInfo[] p = new ParamInfo[meta.getColumnCount()];
		for (int i = 0; i < p.length; i++) p[i] = new ParamInfo(meta.getColumnName(i), meta.getColumnType(i));
		return p;
	}
}
