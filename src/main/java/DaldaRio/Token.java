package DaldaRio;

/** One lexical unit of SQL text as the Tokenizer reads it. */
final class Token {
	static final int NAME = 0, QUOTED = 1, STRING = 2, NUMBER = 3, SYMBOL = 4, PARAM = 5, END = 6;
	final int type;
	final String value;
	final int pos;

	Token(int type, String value, int pos) {
		this.type = type;
		this.value = value;
		this.pos = pos;
	}

	/** A keyword or symbol, compared without case. */
	boolean matches(String s) {
		return (type == NAME || type == SYMBOL) && value.equalsIgnoreCase(s);
	}

	/** True where a name is due and this is none. */
	boolean isUnexpected() {
		return type != NAME && type != QUOTED;
	}
}
