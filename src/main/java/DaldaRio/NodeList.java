package DaldaRio;

/** A list of nodes of a statement (select items, ORDER BY items, GROUP BY items). */
class NodeList<T> extends java.util.ArrayList<T> {
	NodeList() {
	}

	NodeList(java.util.Collection<? extends T> c) {
		super(c);
	}
}
