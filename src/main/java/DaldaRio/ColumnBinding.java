package DaldaRio;

/** A sort on one column, as pushed to the server's orderBy. */
final class ColumnBinding {
	private final String columnName;
	private final SortDirection direction;

	ColumnBinding(String columnName, SortDirection direction) {
		this.columnName = columnName;
		this.direction = direction;
	}

	String getColumnName() {
		return columnName;
	}

	SortDirection getDirection() {
		return direction;
	}
}
