/*
 * Wraps a visited statement body and also parses SQL text by recursive descent over a Tokenizer.
 * parse picks the statement kind from the first token, query and queryTerm read SELECT blocks
 * joined by UNION, and expression descends through the OR, AND, NOT, comparison, additive,
 * multiplicative, unary and primary levels, so each level binds tighter than the one before it.
 * Every method reads tokens from the shared tokenizer in order and stops on the first token it
 * does not use. Bind parameters are appended to the NodeContext's params as they are met. The
 * Statement used for parsing carries a null body.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.List;

/** A statement as the filters visit it (its body), and the SQL parser that reads statements from text. */
final class Statement {
	private final ResourceContext body;

	Statement(ResourceContext body) {
		this.body = body;
	}

	ResourceContext getBody() {
		return body;
	}

	/** Reads one statement: a query, INSERT / UPDATE / DELETE, CREATE USER, or else a transaction statement. */
	static QueryNode parse(String sql) throws Exception {
		Tokenizer lex = new Tokenizer(sql);
		NodeContext ctx = new NodeContext(sql);
		Token t = lex.peek();
		QueryNode node;
		// A query starts with SELECT or a parenthesis; the token is only peeked so that queryTerm
		// can read it again.
		if (t.matches("SELECT") || t.matches("(")) {
			node = new Statement(null).query(lex, ctx);
		} else {
			// For any other statement the leading keyword is consumed here, so the constructors
			// and DmlStatement.parse start on the token after it; an unrecognised first word falls
			// to TransactionStatement.
			lex.next();
			node = t.matches("CREATE") ? new CreateUserStatement(lex)
					: t.matches("INSERT") || t.matches("UPDATE") || t.matches("DELETE") ? DmlStatement.parse(lex, ctx, new Statement(null))
					: new TransactionStatement(lex, ctx);
			// The rest of a transaction statement is skipped up to the end or a semicolon, so any
			// trailing words are ignored rather than rejected.
			if (node instanceof TransactionStatement) while (lex.peek().type != Token.END && !lex.peek().matches(";")) lex.next();
		}
		// One trailing semicolon is optional, and anything after it, such as a second statement,
		// is rejected.
		lex.accept(";");
		if (lex.peek().type != Token.END)
			throw lex.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", lex.peek().value, lex.peek().pos));
		return node;
	}

	private QueryExpression query(Tokenizer lex, NodeContext ctx) throws Exception {
		QueryExpression q = queryTerm(lex, ctx);
		// UNION chains to the left: A UNION B UNION ALL C becomes Union(Union(A, B), C, all).
		while (lex.accept("UNION")) {
			boolean all = lex.accept("ALL");
			q = new UnionNode(ctx, q, queryTerm(lex, ctx), all);
		}
		// ORDER BY, LIMIT and OFFSET after the last term apply to the whole union, not to that
		// term; a term in parentheses gets its own through the nested query call.
		tail(lex, ctx, q);
		return q;
	}

	private QueryExpression queryTerm(Tokenizer lex, NodeContext ctx) throws Exception {
		if (lex.accept("(")) {
			QueryExpression q = query(lex, ctx);
			lex.expect(")");
			return q;
		}
		lex.expect("SELECT");
		boolean distinct = lex.accept("DISTINCT");
		// ALL is read only when DISTINCT is absent, so in SELECT DISTINCT ALL the ALL is left for
		// the select list.
		if (!distinct) lex.accept("ALL");
		// TOP takes a single primary, such as a number or a ? parameter, not a full expression.
		QueryClause top = lex.accept("TOP") ? new QueryClause(primary(lex, ctx)) : null;
		NodeList<ColumnRef> cols = new NodeList<ColumnRef>();
		do {
			cols.add(selectItem(lex, ctx));
		} while (lex.accept(","));
		SelectBuilder from = null;
		if (lex.accept("FROM")) {
			if (lex.accept("(")) {
				QueryExpression sub = query(lex, ctx);
				lex.expect(")");
				// A derived table keeps its subquery and alias but has no TableSource.
				from = SelectBuilder.toBuilder(sub).withAlias(alias(lex));
			} else {
				QualifiedName n = new QualifiedName(lex);
				n.parse();
				// A qualified name is joined back into one dotted string, so s.t gives the table
				// name s.t.
				String table = n.getQualifier() == null ? n.getName() : n.getQualifier() + "." + n.getName();
				from = SelectBuilder.toBuilder((QueryExpression) null).withSource(new TableSource(table, null, null, alias(lex), null));
			}
		}
		FilterSpec where = lex.accept("WHERE") ? condition(lex, ctx) : null;
		NodeList<ColumnRef> groupBy = new NodeList<ColumnRef>();
		if (lex.accept("GROUP")) {
			lex.expect("BY");
			do {
				ExpressionNode e = expression(lex, ctx);
				// A GROUP BY item that is not a plain column reference is wrapped in a
				// ColumnExpression with an empty operator.
				groupBy.add(e instanceof ColumnRef ? (ColumnRef) e : new ColumnExpression("", new ExpressionNode[] { e }, null));
			} while (lex.accept(","));
		}
		FilterSpec having = lex.accept("HAVING") ? condition(lex, ctx) : null;
		// ORDER BY, LIMIT and OFFSET start empty or null here; the tail call in query fills them
		// on the finished node.
		SelectNode s = new SelectNode(cols, ctx, where, new NodeList<OrderExpression>(), groupBy, having, from, null, null, null, null, distinct, top);
		return s;
	}

	/** ORDER BY, LIMIT n [OFFSET m] / OFFSET m, of a select or of a union. */
	private void tail(Tokenizer lex, NodeContext ctx, ClauseQueryNode q) throws Exception {
		if (lex.accept("ORDER")) {
			lex.expect("BY");
			NodeList<OrderExpression> items = new NodeList<OrderExpression>();
			do {
				ExpressionNode e = expression(lex, ctx);
				// An integer literal item is also recorded as its position value, so ORDER BY 2
				// gives 2.
				Integer pos = e instanceof ValueNode && ((ValueNode) e).getValue() instanceof Integer ? (Integer) ((ValueNode) e).getValue() : null;
				// ASC is read only when DESC is absent; with neither one the direction is
				// ascending.
				SortDirection dir = lex.accept("DESC") ? SortDirection.Desc : SortDirection.Asc;
				if (dir == SortDirection.Asc) lex.accept("ASC");
				Boolean nullsFirst = null;
				if (lex.accept("NULLS")) {
					// nullsFirst stays null when NULLS is absent, is true for NULLS FIRST and
					// false for NULLS LAST; NULLS must be followed by one of the two.
					nullsFirst = lex.accept("FIRST");
					if (!nullsFirst) lex.expect("LAST");
				}
				items.add(new OrderExpression(e, dir, nullsFirst, pos));
			} while (lex.accept(","));
			q.setOrderByItems(items);
		}
		// LIMIT must come before OFFSET: in OFFSET 5 LIMIT 10 the LIMIT is left unread and parse
		// rejects it as an unknown token.
		if (lex.accept("LIMIT")) q.setLimit(new QueryClause(primary(lex, ctx)));
		if (lex.accept("OFFSET")) q.setOffset(new QueryClause(primary(lex, ctx)));
	}

	private ColumnRef selectItem(Tokenizer lex, NodeContext ctx) throws Exception {
		// A bare star becomes a column named * with no table; t.* is read by primary instead.
		if (lex.accept("*")) return new ColumnRef(null, "*", null);
		ExpressionNode e = expression(lex, ctx);
		String alias = alias(lex);
		// A column reference keeps its type and takes the alias through withAlias; any other
		// expression is wrapped so that it can carry one.
		if (e instanceof ColumnRef) return alias == null ? (ColumnRef) e : ((ColumnRef) e).withAlias(alias);
		return new ColumnExpression("", new ExpressionNode[] { e }, alias);
	}

	private String alias(Tokenizer lex) throws ServiceException {
		boolean as = lex.accept("AS");
		Token t = lex.peek();
		// Without AS only a quoted name or a non-keyword name becomes an alias, so in FROM t WHERE
		// the WHERE is not taken as the alias; a string literal is an alias only after AS.
		if (t.type == Token.QUOTED || t.type == Token.STRING && as || t.type == Token.NAME && !isKeyword(t)) return lex.next().value;
		// AS must be followed by an alias.
		if (as) throw lex.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", t.value, t.pos));
		return null;
	}

	private static final String[] KEYWORDS = { "FROM", "WHERE", "GROUP", "HAVING", "ORDER", "LIMIT", "OFFSET", "UNION", "AND", "OR",
			"NOT", "AS", "ASC", "DESC", "IS", "IN", "LIKE", "BETWEEN", "NULL", "ON", "NULLS", "SELECT" };

	private static boolean isKeyword(Token t) {
		return StringUtils.contains(KEYWORDS, t.value, true);
	}

	private FilterSpec condition(Tokenizer lex, NodeContext ctx) throws Exception {
		ExpressionNode e = expression(lex, ctx);
		// A condition must be a filter: WHERE a + 1 fails here because an arithmetic expression is
		// not a FilterSpec.
		if (!(e instanceof FilterSpec)) throw lex.createError(Messages.format("A condition is expected at position {0}", lex.position()));
		return (FilterSpec) e;
	}

	ExpressionNode expression(Tokenizer lex, NodeContext ctx) throws Exception {
		ExpressionNode l = and(lex, ctx);
		while (lex.accept("OR")) l = new CompoundFilter(asFilter(lex, l), LogicalOperator.Or, asFilter(lex, and(lex, ctx)));
		return l;
	}

	private ExpressionNode and(Tokenizer lex, NodeContext ctx) throws Exception {
		ExpressionNode l = not(lex, ctx);
		while (lex.accept("AND")) l = new CompoundFilter(asFilter(lex, l), LogicalOperator.And, asFilter(lex, not(lex, ctx)));
		return l;
	}

	private ExpressionNode not(Tokenizer lex, NodeContext ctx) throws Exception {
		// NOT applies only to the next NOT level, so NOT a = 1 AND b = 2 negates only a = 1.
		if (lex.accept("NOT")) return new CompoundFilter(asFilter(lex, not(lex, ctx)), LogicalOperator.Not, null);
		return predicate(lex, ctx);
	}

	private FilterSpec asFilter(Tokenizer lex, ExpressionNode e) throws ServiceException {
		if (e instanceof FilterSpec) return (FilterSpec) e;
		// The error points at the tokenizer's position after the operand was read.
		throw lex.createError(Messages.format("A condition is expected at position {0}", lex.position()));
	}

	private ExpressionNode predicate(Tokenizer lex, NodeContext ctx) throws Exception {
		ExpressionNode l = additive(lex, ctx);
		String[] syms = { "=", "<>", "!=", "<", "<=", ">", ">=" };
		CompareOperator[] ops = { CompareOperator.EQUAL, CompareOperator.NOT_EQUAL, CompareOperator.NOT_EQUAL, CompareOperator.SMALLER,
				CompareOperator.SMALLER_EQUAL, CompareOperator.BIGGER, CompareOperator.BIGGER_EQUAL };
		Token t = lex.peek();
		if (t.type == Token.SYMBOL) {
			// Only one comparison is read, so in a = b = c the second = is left unread; <> and !=
			// both give NOT_EQUAL.
			int i = StringUtils.indexOf(syms, t.value);
			if (i >= 0) {
				lex.next();
				return new Comparison(l, ops[i], additive(lex, ctx), null);
			}
		}
		if (lex.accept("IS")) {
			boolean not = lex.accept("NOT");
			lex.expect("NULL");
			// IS and IS NOT take only NULL, which is stored as a NULL literal on the right.
			return new Comparison(l, not ? CompareOperator.IS_NOT : CompareOperator.IS, new ValueNode(ValueType.NULL, "NULL"), null);
		}
		// A NOT here belongs to NOT LIKE, NOT IN or NOT BETWEEN; any other word after it raises
		// the error below.
		boolean not = lex.accept("NOT");
		if (lex.accept("LIKE")) return new Comparison(l, not ? CompareOperator.NOT_LIKE : CompareOperator.LIKE, additive(lex, ctx), null);
		if (lex.accept("IN")) {
			lex.expect("(");
			List<ExpressionNode> values = new ArrayList<ExpressionNode>();
			do {
				values.add(additive(lex, ctx));
			} while (lex.accept(","));
			lex.expect(")");
			// IN keeps its list in values and has no right operand, and the list needs at least
			// one item.
			return new Comparison(l, not ? CompareOperator.NOT_IN : CompareOperator.IN, null, values);
		}
		if (lex.accept("BETWEEN")) {
			ExpressionNode lo = additive(lex, ctx);
			lex.expect("AND");
			// BETWEEN lo AND hi becomes l >= lo AND l <= hi, with the same l node in both
			// comparisons; its AND is taken by expect before the AND level can see it.
			FilterSpec f = new CompoundFilter(new Comparison(l, CompareOperator.BIGGER_EQUAL, lo, null), LogicalOperator.And,
					new Comparison(l, CompareOperator.SMALLER_EQUAL, additive(lex, ctx), null));
			return not ? new CompoundFilter(f, LogicalOperator.Not, null) : f;
		}
		if (not) throw lex.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", lex.peek().value, lex.peek().pos));
		return l;
	}

	private ExpressionNode additive(Tokenizer lex, NodeContext ctx) throws Exception {
		ExpressionNode l = multiplicative(lex, ctx);
		// +, - and || chain to the left at one level: a - b - c gives (a - b) - c, and each step
		// is a ColumnExpression named by its operator.
		while (lex.peek().matches("+") || lex.peek().matches("-") || lex.peek().matches("||"))
			l = new ColumnExpression(lex.next().value, new ExpressionNode[] { l, multiplicative(lex, ctx) }, null);
		return l;
	}

	private ExpressionNode multiplicative(Tokenizer lex, NodeContext ctx) throws Exception {
		ExpressionNode l = unary(lex, ctx);
		// *, / and % bind tighter than the additive operators, so a + b * c gives a + (b * c).
		while (lex.peek().matches("*") || lex.peek().matches("/") || lex.peek().matches("%"))
			l = new ColumnExpression(lex.next().value, new ExpressionNode[] { l, unary(lex, ctx) }, null);
		return l;
	}

	private ExpressionNode unary(Tokenizer lex, NodeContext ctx) throws Exception {
		// Unary minus wraps its operand in a one-argument - expression, while a unary plus is
		// dropped.
		if (lex.accept("-")) return new ColumnExpression("-", new ExpressionNode[] { unary(lex, ctx) }, null);
		lex.accept("+");
		return primary(lex, ctx);
	}

	private ExpressionNode primary(Tokenizer lex, NodeContext ctx) throws Exception {
		Token t = lex.next();
		switch (t.type) {
		case Token.NUMBER: return new ValueNode(ValueType.NUMBER, t.value);
		case Token.STRING: return new ValueNode(ValueType.STRING, t.value);
		case Token.PARAM:
			ValueNode p = ValueNode.parameter(lex.nextParam());
			// Each parameter is appended to the context's params in the order it appears in the
			// text.
			ctx.params.add(p);
			return p;
		case Token.SYMBOL:
			if (t.matches("(")) {
				ExpressionNode e = expression(lex, ctx);
				lex.expect(")");
				return e;
			}
			// Of the symbols only an opening parenthesis starts an operand; the others fall
			// through to the error below.
			break;
		case Token.NAME:
			if (t.matches("NULL")) return new ValueNode(ValueType.NULL, "NULL");
			// TRUE and FALSE become boolean literals.
			if (t.matches("TRUE") || t.matches("FALSE")) return new LiteralExpression(Boolean.valueOf(t.value.toLowerCase()));
			if (lex.peek().matches("(")) {
				lex.next();
				List<ExpressionNode> args = new ArrayList<ExpressionNode>();
				// A call written with * gets a star column as its one argument, and f() gets none;
				// the function name is upper-cased.
				if (lex.accept("*")) args.add(new ColumnRef(null, "*", null));
				else if (!lex.peek().matches(")")) do {
					args.add(expression(lex, ctx));
				} while (lex.accept(","));
				lex.expect(")");
				return new ColumnExpression(t.value.toUpperCase(), args.toArray(new ExpressionNode[0]), null);
			}
			// fall through: a column name
		case Token.QUOTED:
			String table = null, name = t.value;
			// Dotted parts shift to the left: a.b.c gives table a.b and name c, and t.* gives the
			// name *.
			while (lex.peek().matches(".")) {
				lex.next();
				Token n = lex.next();
				if (n.isUnexpected() && !n.matches("*")) break;
				table = table == null ? name : table + "." + name;
				name = n.value;
			}
			return new ColumnRef(table, name, null);
		}
		// At the end of input the message shows <end> instead of a token value.
		throw lex.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", t.type == Token.END ? "<end>" : t.value, t.pos));
	}
}
