/*
 * Rewrite rule that fires only for query expressions with at least one item. It hands them to a
 * FormulaAliasResolver, along with the rule's scope and error list.
 */
package DaldaRio;

import java.util.List;

final class FormulaAliasRule extends QueryRewriteRule {
    public FormulaAliasRule(SelectScope scope, List<Exception> errors) {
        super(RuleType.FormulaAlias, scope, errors);
    }

    @Override
    protected boolean matches(QueryNode node) {
        if (!(node instanceof QueryExpression)) {
            return false;
        }
        // A query expression with no items is skipped.
        return node.getItems().size() != 0;
    }

    @Override
    public void apply(QueryNode node, VisitorState state) {
        new FormulaAliasResolver(null, this.errors).resolve(node, this.scope, state);
    }
}
