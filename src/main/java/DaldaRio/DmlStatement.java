/*
 * Parses the INSERT, UPDATE and DELETE statements that follow their leading keyword and holds the
 * target table, the set columns, the value rows and an optional filter. The static parse method
 * reads the tokens into a statement. The bind method then gives a parameter-free copy that can be
 * run, and the original stays reusable for later parameter sets.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.List;

/**
 * INSERT INTO table (columns) VALUES (values)[, (values)...], UPDATE table SET column = value, ... [WHERE],
 * DELETE FROM table [WHERE]: the statements the data operations run against the server (or a #TEMP table keeps).
 */
final class DmlStatement extends QueryNode {
	private final StatementKind kind;
	private final TableSource table;
	private final List<String> columns;
	/**
	 * INSERT has one list per VALUES tuple, each as long as columns; UPDATE has one list matched
	 * by index to columns; DELETE has an empty list.
	 */
	private final List<List<ExpressionNode>> rows;
	private FilterSpec where;

	DmlStatement(NodeContext context, StatementKind kind, TableSource table, List<String> columns, List<List<ExpressionNode>> rows, FilterSpec where) {
		super(context);
		this.kind = kind;
		this.table = table;
		this.columns = columns;
		this.rows = rows;
		this.where = where;
	}

	@Override
	public void visit(NodeVisitor visitor) throws Exception {
		visitor.visit(this);
	}

	@Override
	public Object clone() {
		// The copy shares this statement's column list, row lists and filter; only the node itself
		// is new.
		return new DmlStatement(context, kind, table, columns, rows, where);
	}

	@Override
	StatementKind getType() {
		return kind;
	}

	@Override
	TableSource getTable() {
		return table;
	}

	@Override
	FilterSpec getWhere() {
		return where;
	}

	/** The columns set (INSERT / UPDATE), in order. */
	List<String> getColumns() {
		return columns;
	}

	/** The values of each row to insert, or the one row of UPDATE's SET values. */
	List<List<ExpressionNode>> getRows() {
		return rows;
	}

	/** The same statement with its parameters bound to values. */
	DmlStatement bind(Object[] params) {
		// New row lists are built so this statement keeps its parameter nodes and can be bound
		// again with other values.
		List<List<ExpressionNode>> r = new ArrayList<List<ExpressionNode>>();
		for (List<ExpressionNode> row : rows) {
			List<ExpressionNode> b = new ArrayList<ExpressionNode>();
			for (ExpressionNode e : row) b.add(QueryPlan.bind(e, params));
			r.add(b);
		}
		return new DmlStatement(context, kind, table, columns, r, where == null ? null : (FilterSpec) QueryPlan.bind(where, params));
	}

	/** Reads the statement after its leading keyword (current in lex). */
	static DmlStatement parse(Tokenizer lex, NodeContext ctx, Statement parser) throws Exception {
		// Any leading keyword other than INSERT or UPDATE is read as DELETE, so the caller must
		// only pass one of the three.
		StatementKind kind = lex.currentToken().matches("INSERT") ? StatementKind.INSERT : lex.currentToken().matches("UPDATE") ? StatementKind.UPDATE : StatementKind.DELETE;
		if (kind == StatementKind.INSERT) lex.expect("INTO");
		if (kind == StatementKind.DELETE) lex.expect("FROM");
		QualifiedName n = new QualifiedName(lex);
		n.parse();
		// A qualified name is joined back with a dot, e.g. sales.orders stays "sales.orders",
		// while a plain orders stays "orders".
		TableSource table = new TableSource(n.getQualifier() == null ? n.getName() : n.getQualifier() + "." + n.getName(), null, null, null, null);
		List<String> columns = new ArrayList<String>();
		List<List<ExpressionNode>> rows = new ArrayList<List<ExpressionNode>>();
		if (kind == StatementKind.INSERT) {
			lex.expect("(");
			do {
				columns.add(name(lex));
			} while (lex.accept(","));
			lex.expect(")");
			lex.expect("VALUES");
			do {
				lex.expect("(");
				List<ExpressionNode> row = new ArrayList<ExpressionNode>();
				do {
					row.add(parser.expression(lex, ctx));
				} while (lex.accept(","));
				lex.expect(")");
				// Each tuple is checked on its own, e.g. (a, b) VALUES (1, 2), (3) fails at the
				// second tuple.
				if (row.size() != columns.size()) throw lex.createError("The number of values does not match the number of columns.");
				rows.add(row);
			} while (lex.accept(","));
		} else if (kind == StatementKind.UPDATE) {
			lex.expect("SET");
			List<ExpressionNode> row = new ArrayList<ExpressionNode>();
			do {
				columns.add(name(lex));
				lex.expect("=");
				row.add(parser.expression(lex, ctx));
			} while (lex.accept(","));
			// SET a = 1, b = ? yields columns [a, b] and the single row [1, ?].
			rows.add(row);
		}
		FilterSpec where = null;
		if (lex.accept("WHERE")) {
			ExpressionNode e = parser.expression(lex, ctx);
			// A WHERE expression that is not a condition, such as a bare column or number, is
			// rejected here.
			if (!(e instanceof FilterSpec)) throw lex.createError(Messages.format("A condition is expected at position {0}", lex.position()));
			where = (FilterSpec) e;
		}
		return new DmlStatement(ctx, kind, table, columns, rows, where);
	}

	private static String name(Tokenizer lex) throws ServiceException {
		QualifiedName n = new QualifiedName(lex);
		n.parse();
		// Only the last part is kept, so t.price names the column price.
		return n.getName();
	}
}
