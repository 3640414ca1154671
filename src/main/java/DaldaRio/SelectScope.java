package DaldaRio;

/** What the passes over one statement share: the connection's settings and the passes' state. */
final class SelectScope {
	private final DataContext dataContext;
	private final VisitorState state;

	SelectScope(DataContext dataContext, VisitorState state) {
		this.dataContext = dataContext;
		this.state = state;
	}

	DataContext getDataContext() {
		return dataContext;
	}

	VisitorState getState() {
		return state;
	}
}
