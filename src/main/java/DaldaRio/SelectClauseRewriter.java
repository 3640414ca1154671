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
      visit(((UnionNode)node).getLeft(), scope, state);
      
      visit(((UnionNode)node).getRight(), scope, state);
      
      return;
    }
    new ColumnRewriter(this, errors, scope, state).rewrite(node);
    
    SelectNode select = (SelectNode)node;
    if (select.getFrom() == null) {
      return;
    }
    if ((select.h()) && (ColumnUtils.a(select.a())))
    {
      NodeList<OrderExpression> orderByItems = select.b();
      if ((orderByItems != null) && (orderByItems.size() > 0))
      {
        NodeList<OrderExpression> rewrittenOrderByItems = (NodeList)orderByItems.clone();
        
        ColumnMatcher matcher = new ColumnMatcher();
        matcher.setColumns(select.a());
        
        int count = rewrittenOrderByItems.size();
        for (int i = 0; i < count; i++)
        {
          OrderExpression orderBy = (OrderExpression)rewrittenOrderByItems.get(i);
          ExpressionNode orderExpr = orderBy.c();
          if (!matcher.matches(orderExpr, null)) {
            return;
          }
          ExpressionNode newExpr = matcher.replace(orderExpr, null);
          if (newExpr != orderExpr) {
            rewrittenOrderByItems.set(i, new OrderExpression(newExpr, orderBy
              .b(), orderBy
              .d(), orderBy
              .e()));
          }
        }
        select.a(rewrittenOrderByItems);
      }
      // move the selected columns into a sub-select and refer to them by name
      NodeList derivedSelectList = new NodeList<>();
      NodeList columnRefList = new NodeList<>();
      for (ColumnRef column : select.a())
      {
        columnRefList.add(column);
        derivedSelectList.add(new PlaceholderColumn(
          column.d()));
      }
      NodeList selectColumOrder = new NodeList<>();
      for (ColumnRef resultColumn : (NodeList<ColumnRef>)derivedSelectList) {
        selectColumOrder.add(resultColumn);
      }
      SelectNode subSelect = new SelectNode(columnRefList, select
        .w(), select
        .getWhere(), new NodeList<OrderExpression>(), select
        .f(), select
        .getHaving(), select
        .getFrom(), select
        .D(), select
        .d(), null, null, false, select.A());
      
      SelectBuilder builder = SelectBuilder.toBuilder(subSelect).withAlias(select.getFrom().getAlias()).build();
      
      select.c(derivedSelectList);
      select.a(selectColumOrder, 
        select.getHaving());
      select.setFrom(builder);
      
      select.b(false);
      select.setWhere(null);
      select.setHaving(null);
      
      return;
    }
    if ((select.h()) && (0 == select.f().size()) && 
      (!ColumnUtils.c(select.a())))
    {
      NodeList columnRefList = select.f();
      for (ColumnRef column : select.a()) {
        if (column.m()) {
          columnRefList.add(new PlaceholderColumn(column.d()));
        } else {
          columnRefList.add(column);
        }
      }
      select.b(false);
      
      select.a(columnRefList, 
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
        formatter = ExpressionFormatter.c();
      }
      catch (Exception ignored) {}
    }
    
    public void setColumns(NodeList<ColumnRef> columns)
    {
      this.columns = columns;
      columnNames = new ArrayList<>();
      for (ColumnRef column : columns)
      {
        boolean added = false;
        try
        {
          if ((formatter != null) && ((column instanceof ColumnExpression)))
          {
            String formattedString = formatter.a(column);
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
      if ((expression instanceof PlaceholderColumn)) {
        for (int i = 0; i < columns.size(); i++)
        {
          ColumnRef column = (ColumnRef)columns.get(i);
          if (StringUtils.equalsIgnoreCase(((PlaceholderColumn)expression)
            .d(), column.d())) {
            return true;
          }
        }
      }
      String expressionString;
      try
      {
        expressionString = formatter.a(expression);
      }
      catch (Exception e)
      {
        return false;
      }
      for (int i = 0; i < columns.size(); i++)
      {
        String columnName = (String)columnNames.get(i);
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
        expressionString = formatter.a(pattern);
      }
      catch (Exception e)
      {
        return pattern;
      }
      for (int i = 0; i < columns.size(); i++)
      {
        ColumnRef column = (ColumnRef)columns.get(i);
        String columnName = (String)columnNames.get(i);
        if ((!StringUtils.isEmpty(columnName)) && 
          (expressionString.equals(columnName))) {
          return new PlaceholderColumn(column.d());
        }
      }
      return pattern;
    }
  }
}
