package DaldaRio;

/** A column named in a statement, [table.]name [AS alias]; as a select item its output name is d(). */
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
	String d() {
		return alias != null ? alias : name;
	}

	/** True for a computed select item. */
	boolean m() {
		return false;
	}

	/** The same item under another output name. */
	ColumnRef withAlias(String alias) {
		ColumnRef c = new ColumnRef(table, name, alias);
		return c;
	}

	/** The java.sql.Types code where known, else VARCHAR. */
	int getType() {
		return 12;
	}

	@Override
	Object eval(EvalContext ctx) throws Exception {
		return ctx.column(this);
	}
}
