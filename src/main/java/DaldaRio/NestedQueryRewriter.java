/*
 * Rewrites query trees one SELECT at a time. A union is split and both sides are visited with the
 * same scope and state. For a SELECT, column rewriting runs first. The WHERE and HAVING filters
 * then go through aggregate-filter rewriting, and last the FROM source chain is rebuilt
 * recursively. Nodes that are not query expressions are left alone. rewriteSource returns null
 * when nothing changed, so a new FROM builder is made only when needed.
 */
package DaldaRio;

import java.util.List;

class NestedQueryRewriter extends TreeVisitor {
    public NestedQueryRewriter(TreeVisitor next, List<Exception> errorList) {
        super(next, errorList);
    }

    @Override
    public void visit(QueryNode node, SelectScope scope, VisitorState state) throws Exception {
        if (node instanceof QueryExpression) {
            if (node instanceof UnionNode) {
                UnionNode unionNode = (UnionNode) node;
                // Both branches are visited recursively, so nested unions are handled too.
                visit(unionNode.getLeft(), scope, state);
                visit(unionNode.getRight(), scope, state);
                return;
            }
            SelectNode selectNode = (SelectNode) node;
            new ColumnRewriter(this, this.errors, scope, state).rewrite(selectNode);
            // One rewriter serves both WHERE and HAVING. Its result is read right after each
            // rewrite, before the next one overwrites it.
            AggregateFilterRewriter aggregateFilterRewriterVisitor = new AggregateFilterRewriter();
            FilterSpec where = selectNode.getWhere();
            if (where != null) {
                aggregateFilterRewriterVisitor.rewrite(where);
                selectNode.setWhere((FilterSpec) aggregateFilterRewriterVisitor.getResult());
            }
            FilterSpec having = selectNode.getHaving();
            if (having != null) {
                aggregateFilterRewriterVisitor.rewrite(having);
                selectNode.setHaving((FilterSpec) aggregateFilterRewriterVisitor.getResult());
            }
            SelectBuilder builder = selectNode.getFrom();
            // Skipped when there is no FROM or it has no source.
            if (!(builder == null || builder.getSource() == null)) {
                TableSource src = rewriteSource(builder.getSource());
                if (src != null) {
                    selectNode.setFrom(SelectBuilder.toBuilder(builder).withSource(src).build());
                }
            }
        }
    }

    private TableSource rewriteSource(TableSource src) throws Exception {
        boolean changed = false;
        if (src == null) {
            return null;
        }
        SelectBuilder from = src.getFrom();
        // Recurses depth-first into the source's own FROM, so inner sources are rebuilt before the
        // outer one.
        if (from != null && from.getSource() != null) {
            TableSource fromSrc = rewriteSource(from.getSource());
            if (fromSrc != null) {
                changed = true;
                from = SelectBuilder.toBuilder(from).withSource(fromSrc).build();
            }
        }
        boolean filterChanged = false;
        AggregateFilterRewriter aggregateFilterRewriterVisitor = null;
        if (src.getFilter() != null) {
            aggregateFilterRewriterVisitor = new AggregateFilterRewriter();
            filterChanged = aggregateFilterRewriterVisitor.rewrite(src.getFilter());
        }
        // Example: the filter is unchanged but an inner source was rewritten. Then changed is
        // true, and the result keeps the original filter with the new FROM. A changed filter
        // always also carries the possibly rebuilt FROM.
        if (filterChanged) {
            return new TableSource(src.getTable(), from, (FilterSpec) aggregateFilterRewriterVisitor.getResult(), src.getAlias(), src.getHints());
        } else if (changed) {
            return new TableSource(src.getTable(), from, src.getFilter(), src.getAlias(), src.getHints());
        } else {
            return null;
        }
    }
}
