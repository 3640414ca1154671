/*
 * Reads the whole SQL text into a token list in the constructor, ending with an END token placed
 * at the text's length, and then serves the list through a cursor. next() advances and returns,
 * peek() looks one ahead without moving, and expect() and accept() build on both. Whitespace and
 * both comment styles produce no tokens. Positions are character offsets into the text and appear
 * in error messages. The ? counter lives here so that parameters are numbered in reading order.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.List;

/** Splits SQL text into tokens and walks them: next() moves to and returns the next token, peek() looks ahead. */
final class Tokenizer {
	private final List<Token> tokens = new ArrayList<Token>();
	/**
	 * -1 means nothing has been read yet; currentToken treats it as the first token.
	 */
	private int cur = -1;
	private int params;

	Tokenizer(String sql) throws ServiceException {
		int i = 0, n = sql.length();
		while (i < n) {
			char c = sql.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) { i++; continue; }
			if (c == '-' && sql.startsWith("--", i)) { while (i < n && sql.charAt(i) != '\n') i++; continue; }
			if (c == '/' && sql.startsWith("/*", i)) { int e = sql.indexOf("*/", i + 2); i = e < 0 ? n : e + 2; continue; }
			if (c == '\'' || c == '"' || c == '`' || c == '[') {
				char close = c == '[' ? ']' : c;
				StringBuilder sb = new StringBuilder();
				for (i++; ; i++) {
					if (i >= n) throw createError(Messages.format("Unterminated {0} starting at position {1}", c == '\'' ? "string" : "name", start));
					if (sql.charAt(i) == close) {
						// A doubled closing character stands for one, so 'it''s' reads as it's,
						// and for a [ name the closer is ].
						if (i + 1 < n && sql.charAt(i + 1) == close) { sb.append(close); i++; continue; }
						break;
					}
					sb.append(sql.charAt(i));
				}
				i++;
				tokens.add(new Token(c == '\'' ? Token.STRING : Token.QUOTED, sb.toString(), start));
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))) {
				while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) i++;
				// For the exponent in 1.5e-3, the digit-and-dot loop stops at e, the e and - are
				// taken together, and then 3 is read.
				if (i < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E') && i + 1 < n
						&& (Character.isDigit(sql.charAt(i + 1)) || "+-".indexOf(sql.charAt(i + 1)) >= 0)) {
					i += 2;
					while (i < n && Character.isDigit(sql.charAt(i))) i++;
				}
				tokens.add(new Token(Token.NUMBER, sql.substring(start, i), start));
			} else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#') {
				while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_@#$".indexOf(sql.charAt(i)) >= 0)) i++;
				tokens.add(new Token(Token.NAME, sql.substring(start, i), start));
			} else if (c == '?') {
				i++;
				tokens.add(new Token(Token.PARAM, "?", start));
			} else {
				String two = i + 1 < n ? sql.substring(i, i + 2) : "";
				// Only these five pairs form two-character symbols. At the last character two is
				// empty, so one character is taken.
				i += two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("||") ? 2 : 1;
				tokens.add(new Token(Token.SYMBOL, sql.substring(start, i), start));
			}
		}
		// The END token lets next and peek stop at the end instead of running off the list.
		tokens.add(new Token(Token.END, "", n));
	}

	Token currentToken() {
		return tokens.get(Math.max(cur, 0));
	}

	Token next() {
		if (cur < tokens.size() - 1) cur++;
		return tokens.get(cur);
	}

	Token peek() {
		return tokens.get(Math.min(cur + 1, tokens.size() - 1));
	}

	/** Moves on to the next token, which must be the given keyword or symbol. */
	Token expect(String s) throws ServiceException {
		Token t = next();
		if (!t.matches(s))
			throw createError(Messages.format("Expected {0} but found {1} at position {2}", s, t.type == Token.END ? "the end" : t.value, t.pos));
		return t;
	}

	/** Moves on only if the next token is the given keyword or symbol. */
	boolean accept(String s) {
		if (!peek().matches(s)) return false;
		next();
		return true;
	}

	int position() {
		return currentToken().pos;
	}

	/** Numbers the ? parameters in the order they appear. */
	int nextParam() {
		// Post-increment, so the first ? gets 0 and the second gets 1.
		return params++;
	}

	ServiceException createError(String message) {
		return new ServiceException(message);
	}
}
