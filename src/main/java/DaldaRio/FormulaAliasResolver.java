package DaldaRio;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Replaces, in WHERE and ORDER BY, a bare name that is a select-list alias with the item it names. */
final class FormulaAliasResolver extends TreeVisitor {
	FormulaAliasResolver(TreeVisitor next, List<Exception> errors) {
		super(next, errors);
	}

	void resolve(QueryNode node, SelectScope scope, VisitorState state) {
		if (!(node instanceof SelectNode)) return;
		SelectNode s = (SelectNode) node;
		Map<String, ExpressionNode> aliases = new TreeMap<String, ExpressionNode>(String.CASE_INSENSITIVE_ORDER);
		for (ColumnRef c : s.a()) {
			if (c.getAlias() == null || !c.m() && c.getAlias().equalsIgnoreCase(c.getName())) continue;
			aliases.put(c.getAlias(), c.m() && c.getName().isEmpty() ? ((ColumnExpression) c).getArgs()[0]
					: c.m() ? new ColumnExpression(c.getName(), ((ColumnExpression) c).getArgs(), null) : new ColumnRef(c.getTable(), c.getName(), null));
		}
		if (aliases.isEmpty()) return;
		java.util.function.UnaryOperator<ExpressionNode> f = n -> n instanceof ColumnRef && !((ColumnRef) n).m() && ((ColumnRef) n).getTable() == null
				&& aliases.containsKey(((ColumnRef) n).getName()) ? aliases.get(((ColumnRef) n).getName()) : n;
		s.setWhere((FilterSpec) ExpressionNode.rewrite(s.getWhere(), f));
		NodeList<OrderExpression> order = new NodeList<OrderExpression>();
		for (OrderExpression o : s.b()) order.add(new OrderExpression(o.c().rewrite(f), o.b(), o.d(), o.e()));
		s.a(order);
	}

	@Override
	public void visit(QueryNode node, SelectScope scope, VisitorState state) {
		resolve(node, scope, state);
	}
}
