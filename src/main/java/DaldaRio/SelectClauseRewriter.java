/*
 * A tree visitor that rewrites SELECT DISTINCT. A union is handled by visiting each side. Each
 * select first goes through ColumnRewriter, and is then left alone unless it has a FROM. DISTINCT
 * with aggregates is turned into an outer select that groups by placeholder columns over a
 * sub-select holding the original clauses. DISTINCT without aggregates, a star or an existing
 * GROUP BY becomes a GROUP BY over the select list. ColumnMatcher ties ORDER BY expressions to
 * select columns by comparing their formatted text.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.List;

final class SelectClauseRewriter
  extends TreeVisitor
{
  public SelectClauseRewriter(TreeVisitor next, List<Exception> errors)
  {
    super(next, errors);
  }
  
  @Override
  public void visit(QueryNode node, SelectScope scope, VisitorState state)
    throws Exception
  {
    if ((node instanceof UnionNode))
    {
      // Both sides of a union are visited recursively, and any non-union node must be a SelectNode
      // for the cast below.
      visit(((UnionNode)node).getLeft(), scope, state);
      
      visit(((UnionNode)node).getRight(), scope, state);
      
      return;
    }
    new ColumnRewriter(this, errors, scope, state).rewrite(node);
    
    SelectNode select = (SelectNode)node;
    if (select.getFrom() == null) {
      return;
    }
    if ((select.isDistinct()) && (ColumnUtils.hasAggregate(select.getColumns())))
    {
      NodeList<OrderExpression> orderByItems = select.getOrderByItems();
      if ((orderByItems != null) && (orderByItems.size() > 0))
      {
        // The rewrite works on a clone, so if any ORDER BY item fails to match, the method returns
        // with the original ORDER BY and without building the sub-select.
        NodeList<OrderExpression> rewrittenOrderByItems = (NodeList)orderByItems.clone();
        
        ColumnMatcher matcher = new ColumnMatcher();
        matcher.setColumns(select.getColumns());
        
        int count = rewrittenOrderByItems.size();
        for (int i = 0; i < count; i++)
        {
          OrderExpression orderBy = rewrittenOrderByItems.get(i);
          ExpressionNode orderExpr = orderBy.getExpression();
          if (!matcher.matches(orderExpr, null)) {
            return;
          }
          // A matching item becomes a placeholder carrying the select column's output name; for
          // example, ORDER BY SUM(x), where the select has SUM(x) AS total, becomes ORDER BY
          // total.
          ExpressionNode newExpr = matcher.replace(orderExpr, null);
          if (newExpr != orderExpr) {
            // The new item keeps the original direction, null ordering and position.
            rewrittenOrderByItems.set(i, new OrderExpression(newExpr, orderBy
              .getDirection(), orderBy
              .getNullsFirst(), orderBy
              .getPosition()));
          }
        }
        select.setOrderByItems(rewrittenOrderByItems);
      }
      // move the selected columns into a sub-select and refer to them by name
      NodeList derivedSelectList = new NodeList<>();
      NodeList columnRefList = new NodeList<>();
      for (ColumnRef column : select.getColumns())
      {
        columnRefList.add(column);
        derivedSelectList.add(new PlaceholderColumn(
          column.getOutputName()));
      }
      // The outer GROUP BY uses the same placeholder objects as the outer select list, so grouping
      // on them does the work of DISTINCT once the flag is cleared.
      NodeList selectColumnOrder = new NodeList<>();
      for (ColumnRef resultColumn : (NodeList<ColumnRef>)derivedSelectList) {
        selectColumnOrder.add(resultColumn);
      }
      // The inner select keeps WHERE, GROUP BY, HAVING, FROM, hints, INTO and TOP but gets an
      // empty ORDER BY, because ordering stays on the outer select.
      SelectNode subSelect = new SelectNode(columnRefList, select
        .getContext(), select
        .getWhere(), new NodeList<OrderExpression>(), select
        .getGroupBy(), select
        .getHaving(), select
        .getFrom(), select
        .getHints(), select
        .getInto(), null, null, false, select.getTop());
      
      // The sub-select takes the original FROM's alias, so the outer query refers to it by that
      // alias.
      SelectBuilder builder = SelectBuilder.toBuilder(subSelect).withAlias(select.getFrom().getAlias()).build();
      
      select.setColumns(derivedSelectList);
      // The old HAVING is read here, before it is cleared below.
      select.setGroupBy(selectColumnOrder, 
        select.getHaving());
      select.setFrom(builder);
      
      select.setDistinct(false);
      // WHERE and HAVING are cleared on the outer select because they now apply inside the
      // sub-select.
      select.setWhere(null);
      select.setHaving(null);
      
      return;
    }
    // For example, SELECT DISTINCT a, b FROM t becomes SELECT a, b FROM t GROUP BY a, b.
    if ((select.isDistinct()) && (0 == select.getGroupBy().size()) && 
      (!ColumnUtils.hasAggregateOrStar(select.getColumns())))
    {
      // This is the select's own empty GROUP BY list, which is filled in place and then set back.
      NodeList columnRefList = select.getGroupBy();
      for (ColumnRef column : select.getColumns()) {
        // Computed columns are grouped by a placeholder carrying their output name instead of by
        // the expression itself.
        if (column.isComputed()) {
          columnRefList.add(new PlaceholderColumn(column.getOutputName()));
        } else {
          columnRefList.add(column);
        }
      }
      select.setDistinct(false);
      
      select.setGroupBy(columnRefList, 
        select.getHaving());
    }
  }
  
  class ColumnMatcher
    implements ExpressionMatcher
  {
    private NodeList<ColumnRef> columns;
    private ArrayList<String> columnNames;
    private ExpressionFormatter formatter;
    
    public ColumnMatcher()
    {
      try
      {
        // If getInstance throws, formatter stays null; then matches gives false and replace
        // returns its input, which ends the ORDER BY rewrite.
        formatter = ExpressionFormatter.getInstance();
      }
      catch (Exception ignored) {}
    }
    
    public void setColumns(NodeList<ColumnRef> columns)
    {
      this.columns = columns;
      columnNames = new ArrayList<>();
      for (ColumnRef column : columns)
      {
        // columnNames stays aligned with columns by index, and a null entry marks a column that is
        // not a ColumnExpression or could not be formatted, so it never matches by text.
        boolean added = false;
        try
        {
          if ((formatter != null) && ((column instanceof ColumnExpression)))
          {
            String formattedString = formatter.format(column);
            columnNames.add(formattedString);
            added = true;
          }
        }
        catch (Exception ignored) {}
        if (!added) {
          columnNames.add(null);
        }
      }
    }
    
    @Override
    public boolean matches(ExpressionNode expression, ExpressionNode source)
    {
      if ((formatter == null) || (!(expression instanceof ColumnRef))) {
        return false;
      }
      // A placeholder matches a column by output name ignoring case; if none does, it falls
      // through to the text comparison.
      if ((expression instanceof PlaceholderColumn)) {
        for (int i = 0; i < columns.size(); i++)
        {
          ColumnRef column = columns.get(i);
          if (StringUtils.equalsIgnoreCase(((PlaceholderColumn)expression)
            .getOutputName(), column.getOutputName())) {
            return true;
          }
        }
      }
      String expressionString;
      try
      {
        expressionString = formatter.format(expression);
      }
      catch (Exception e)
      {
        return false;
      }
      for (int i = 0; i < columns.size(); i++)
      {
        String columnName = columnNames.get(i);
        // The text comparison is exact and case-sensitive.
        if ((!StringUtils.isEmpty(columnName)) && 
          (expressionString.equals(columnName))) {
          return true;
        }
      }
      return false;
    }
    
    @Override
    public ExpressionNode replace(ExpressionNode pattern, ExpressionNode rewrite)
    {
      if ((formatter == null) || (!(pattern instanceof ColumnRef))) {
        return pattern;
      }
      String expressionString;
      try
      {
        expressionString = formatter.format(pattern);
      }
      catch (Exception e)
      {
        return pattern;
      }
      for (int i = 0; i < columns.size(); i++)
      {
        ColumnRef column = columns.get(i);
        String columnName = columnNames.get(i);
        if ((!StringUtils.isEmpty(columnName)) && 
          (expressionString.equals(columnName))) {
          // The replacement uses the output name of the first column whose text is equal.
          return new PlaceholderColumn(column.getOutputName());
        }
      }
      return pattern;
    }
  }
}
