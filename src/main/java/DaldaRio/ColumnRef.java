package DaldaRio;

/** A column named in a statement, [table.]name [AS alias]; as a select item its output name is getOutputName(). */
class ColumnRef extends ExpressionNode {
	protected final String table;
	protected final String name;
	protected String alias;

	ColumnRef(String table, String name, String alias) {
		this.table = table;
		this.name = name;
		this.alias = alias;
	}

	String getTable() {
		return table;
	}

	String getName() {
		return name;
	}

	/** The alias as written, or null. */
	String getAlias() {
		return alias;
	}

	/** The output name: the alias if one is given, else the column's name (an expression's text for a computed column). */
	String getOutputName() {
		return alias != null ? alias : name;
	}

	/** True for a computed select item. */
	boolean isComputed() {
		return false;
	}

	/** The same item under another output name. */
	ColumnRef withAlias(String alias) {
		return new ColumnRef(table, name, alias);
	}

	/** The java.sql.Types code where known, else VARCHAR. */
	int getType() {
		return java.sql.Types.VARCHAR;
	}

	@Override
	Object eval(EvalContext ctx) throws Exception {
		return ctx.column(this);
	}
}
