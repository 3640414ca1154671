package DaldaRio;

/** The values bound to a statement's parameters, in order. */
final class ParamList extends java.util.ArrayList<Param> {
	ParamList(Object[] values) {
		for (int i = 0; values != null && i < values.length; i++) add(new Param("@p" + (i + 1), values[i]));
	}

	Object[] values() {
		Object[] v = new Object[size()];
		for (int i = 0; i < v.length; i++) v[i] = get(i).getValue();
		return v;
	}
}
