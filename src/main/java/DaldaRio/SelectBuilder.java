package DaldaRio;

/** The FROM item of a SELECT: a table or a derived table (subquery) with its alias; copied and changed builder-style. */
final class SelectBuilder {
	private TableSource source;
	private QueryExpression query;
	private String alias;

	private SelectBuilder() {
	}

	static SelectBuilder toBuilder(SelectBuilder b) {
		SelectBuilder c = new SelectBuilder();
		c.source = b.source;
		c.query = b.query;
		c.alias = b.alias;
		return c;
	}

	/** A derived table over a query. */
	static SelectBuilder toBuilder(QueryExpression query) {
		SelectBuilder c = new SelectBuilder();
		c.query = query;
		return c;
	}

	SelectBuilder withSource(TableSource source) {
		this.source = source;
		this.alias = source.getAlias();
		return this;
	}

	SelectBuilder withAlias(String alias) {
		this.alias = alias;
		return this;
	}

	SelectBuilder build() {
		return this;
	}

	TableSource getSource() {
		return source;
	}

	QueryExpression getQuery() {
		return query;
	}

	String getAlias() {
		return alias;
	}

	String getTableName() {
		return source == null ? null : source.getName();
	}
}
