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
		for (ColumnRef c : s.getColumns()) {
			if (c.getAlias() == null || !c.isComputed() && c.getAlias().equalsIgnoreCase(c.getName())) continue;
			aliases.put(c.getAlias(), c.isComputed() && c.getName().isEmpty() ? ((ColumnExpression) c).getArgs()[0]
					: c.isComputed() ? new ColumnExpression(c.getName(), ((ColumnExpression) c).getArgs(), null) : new ColumnRef(c.getTable(), c.getName(), null));
		}
		if (aliases.isEmpty()) return;
		java.util.function.UnaryOperator<ExpressionNode> f = n -> n instanceof ColumnRef && !((ColumnRef) n).isComputed() && ((ColumnRef) n).getTable() == null
				&& aliases.containsKey(((ColumnRef) n).getName()) ? aliases.get(((ColumnRef) n).getName()) : n;
		s.setWhere((FilterSpec) ExpressionNode.rewrite(s.getWhere(), f));
		NodeList<OrderExpression> order = new NodeList<OrderExpression>();
		for (OrderExpression o : s.getOrderByItems()) order.add(new OrderExpression(o.getExpression().rewrite(f), o.getDirection(), o.getNullsFirst(), o.getPosition()));
		s.setOrderByItems(order);
	}

	@Override
	public void visit(QueryNode node, SelectScope scope, VisitorState state) {
		resolve(node, scope, state);
	}
}
