package DaldaRio;

/** A table in FROM: its [schema.]name, alias and hints, with a nested FROM and a filter where a rewrite puts them. */
final class TableSource {
	private final String table;
	private final SelectBuilder from;
	private final FilterSpec filter;
	private final String alias;
	private final String hints;

	TableSource(String table, SelectBuilder from, FilterSpec filter, String alias, String hints) {
		this.table = table;
		this.from = from;
		this.filter = filter;
		this.alias = alias;
		this.hints = hints;
	}

	String getTable() {
		return table;
	}

	/** The table's name without its schema. */
	String getName() {
		return table.substring(table.lastIndexOf('.') + 1);
	}

	SelectBuilder getFrom() {
		return from;
	}

	FilterSpec getFilter() {
		return filter;
	}

	String getAlias() {
		return alias;
	}

	String getHints() {
		return hints;
	}
}
