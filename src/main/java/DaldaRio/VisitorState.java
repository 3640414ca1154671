package DaldaRio;

/** The state of the passes over one statement: whether text compares with case. */
final class VisitorState {
	final boolean caseSensitive;

	VisitorState(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}
}
