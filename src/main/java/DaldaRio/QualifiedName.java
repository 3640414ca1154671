package DaldaRio;

/** A dotted name (schema.table, table.column, ...) read from the tokenizer: the last part and what stands before it. */
final class QualifiedName {
	private final Tokenizer lex;
	private String name;
	private String qualifier;

	QualifiedName(Tokenizer lex) {
		this.lex = lex;
	}

	void parse() throws ServiceException {
		Token t = lex.next();
		if (t.isUnexpected())
			throw lex.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", t.value, t.pos));
		name = t.value;
		while (lex.peek().matches(".")) {
			lex.next();
			t = lex.next();
			if (t.isUnexpected())
				throw lex.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", t.value, t.pos));
			qualifier = qualifier == null ? name : qualifier + "." + name;
			name = t.value;
		}
	}

	String getName() {
		return name;
	}

	String getQualifier() {
		return qualifier;
	}
}
