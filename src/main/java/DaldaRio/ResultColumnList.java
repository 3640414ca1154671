package DaldaRio;

/** The select list as the data operations read it. */
final class ResultColumnList extends NodeList<ColumnRef> {
	ResultColumnList(java.util.Collection<? extends ColumnRef> c) {
		super(c);
	}
}
