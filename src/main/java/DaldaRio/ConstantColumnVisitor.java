package DaldaRio;

import java.util.List;

/** Works out each select item that uses no column, parameter or aggregate once, before any row is read; a failing one is a problem. */
final class ConstantColumnVisitor extends TreeVisitor {
	ConstantColumnVisitor(TreeVisitor next, List<Exception> problems) {
		super(next, problems);
	}

	void visit(SelectNode s, SelectScope scope, VisitorState state) {
		EvalContext ctx = new EvalContext(new String[0], new String[0], new Object[0], state.caseSensitive);
		NodeList<ColumnRef> items = s.getColumns();
		for (int i = 0; i < items.size(); i++) {
			ColumnRef c = items.get(i);
			if (!c.isComputed() || c.any(n -> n instanceof ColumnRef && !((ColumnRef) n).isComputed() || n instanceof ValueNode && ((ValueNode) n).isParameter()
					|| n instanceof ColumnExpression && ((ColumnExpression) n).isAggregate()))
				continue;
			try {
				items.set(i, new ColumnExpression("", new ExpressionNode[] { new LiteralExpression(c.eval(ctx)) }, c.getOutputName()));
			} catch (Exception e) {
				errors.add(e);
			}
		}
	}

	@Override
	public void visit(QueryNode node, SelectScope scope, VisitorState state) {
		if (node instanceof SelectNode) visit((SelectNode) node, scope, state);
	}
}
