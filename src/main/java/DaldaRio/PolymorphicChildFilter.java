/*
 * Filter visitor that turns comparisons into criteria and builds extra clauses for polymorphic
 * parent and child tables. visitSelect records the selected table and runs the beforeVisit hook,
 * then hands off to the base visit. During that visit, qualifying column-to-literal comparisons
 * are stored in criteria under their normalized names, and any OR turns off includeRelatedClause.
 * addPolymorphicChildFilter and addChildWhereClause then read those criteria to decide which
 * clauses to emit, and addChildWhereClause sets the flag back to true.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PolymorphicChildFilter extends FilterBase {
   /**
    * Controls whether the related-field restriction is added by addChildWhereClause. It is cleared
    * when an OR expression is visited and set back to true at the end of each addChildWhereClause
    * call.
    */
   protected boolean includeRelatedClause = true;
   /**
    * Name of the table of the top-level SELECT body; for other body kinds it keeps its previous
    * value.
    */
   protected String selectedTable;
   /**
    * Maps a normalized "schema.table" name to its child key field names. This class only reads it.
    */
   protected Hashtable<String, ArrayList<String>> childKeysByTable = new Hashtable();

   public PolymorphicChildFilter(DataContext context, SchemaContext schema) {
      super(context, schema);
   }

   @Override
   public void visitSelect(Statement select) throws ServiceException {
      if (select.getBody().getType() == StatementKind.SELECT) {
         this.selectedTable = select.getBody().getSource().getTable().getName();
      }

      // The hook runs after selectedTable is set, so an override can use it.
      this.beforeVisit();
      super.visitSelect(select);
   }

   protected void addPolymorphicChildFilter(AttributeMap map, ArrayList<FilterBase.Clause> clauses) throws ServiceException {
      String schema = map.getSchemaName();
      String tableName = map.getAttribute("other:parenttable");
      boolean hasParentTable = !StringUtils.isBlank(tableName);
      // When the parenttable attribute is set, the lookup key is schema plus the parent table, and
      // field names are prefixed with the normalized parent table name; otherwise the map's own
      // name is used.
      String canonicalTableName = StringUtils.normalizeName(schema + "." + (hasParentTable ? tableName : map.getName()));
      // The filter is skipped when the table has no child keys or when the map is flagged as a
      // child of a polymorphic parent; a missing flag counts as false.
      if (this.childKeysByTable.containsKey(canonicalTableName) && !StringUtils.toBoolean(map.getAttribute("other:ischildofpolymorphicparent"), false)) {
         FilterSpec filter = null;
         ArrayList<String> childKeys = this.childKeysByTable.get(canonicalTableName);

         // Each child key without an existing criterion gets "field > 0", and these are chained
         // with AND, nesting to the left. For example, parent P with keys A and B and no criteria
         // gives (PA > 0) AND (PB > 0). If every key already has a criterion, no clause is added.
         for(int i = 0; i < childKeys.size(); ++i) {
            String fieldName = childKeys.get(i);
            if (hasParentTable) {
               fieldName = StringUtils.normalizeName(tableName) + fieldName;
            }

            if (!this.criteria.hasCriterion(fieldName)) {
               SimpleComparison simpleFilter;
               if (filter == null) {
                  simpleFilter = new SimpleComparison(new PlaceholderColumn(fieldName), CompareOperator.BIGGER, new ValueNode(ValueType.NUMBER, "0"));
                  filter = simpleFilter;
               } else {
                  simpleFilter = new SimpleComparison(new PlaceholderColumn(fieldName), CompareOperator.BIGGER, new ValueNode(ValueType.NUMBER, "0"));
                  filter = new CompoundFilter(filter, LogicalOperator.And, simpleFilter);
               }
            }
         }

         if (filter != null) {
            // The clause carries only the filter and leaves its other three parts null.
            Clause clause = new Clause(null, null, null, filter);
            clauses.add(clause);
         }
      }

   }

   @Override
   protected boolean isNullableComparison(SimpleComparison compare, SelectBuilder builder) {
      String tableName = builder.getTableName();
      CompareOperator operator = compare.getOperator();
      boolean isNullOperator = this.isNullOperator(operator);
      return this.shouldIncludeTable(tableName) ? isNullOperator : (isNullOperator || operator == CompareOperator.NOT_EQUAL || operator == CompareOperator.NOT_IN || operator == CompareOperator.BIGGER || operator == CompareOperator.BIGGER_EQUAL || operator == CompareOperator.SMALLER || operator == CompareOperator.SMALLER_EQUAL);
   }

   /**
    * Empty hook called from visitSelect before the base visit runs.
    */
   protected void beforeVisit() {
   }

   /**
    * Every table is included by default, which keeps the nullable set in isNullableComparison to
    * the null operators.
    */
   protected boolean shouldIncludeTable(String tableName) {
      return true;
   }

   protected void addChildWhereClause(ArrayList<FilterBase.Clause> clauses, String childTableKeyField, String parentTableKeyField, String childTableRefField, String parentTableRefField, String refTableName, String parentTableName, String schema) {
      // With no criterion on either key field, a mapping clause is added that selects both keys
      // from the reference table. Its where pair is included only while includeRelatedClause is
      // true.
      if (!this.criteria.hasCriterion(parentTableKeyField) && !this.criteria.hasCriterion(childTableKeyField)) {
         String[] select = new String[]{parentTableKeyField, childTableKeyField};
         String[] map = new String[]{parentTableRefField, childTableRefField};
         String[] where = this.includeRelatedClause ? new String[]{childTableRefField, parentTableRefField} : null;
         clauses.add(new Clause(select, refTableName, map, where));
      } else {
         // Otherwise raw WHERE text is built that matches the parent table's key pair against the
         // reference table's pair. A criterion on the child key takes precedence over one on the
         // parent key.
         String filter;
         if (this.criteria.hasCriterion(childTableKeyField)) {
            // An EQUAL criterion limits the subquery to one quoted value with quotes doubled. For
            // example, O'Neil becomes 'O''Neil'.
            if (this.criteria.getCriterion(childTableKeyField).getOperator() == CompareOperator.EQUAL) {
               filter = "WHERE ([Cdata].[" + schema + "].[" + parentTableName + "].[" + parentTableKeyField + "], [Cdata].[" + schema + "].[" + parentTableName + "].[" + childTableKeyField + "]) IN (SELECT [Cdata].[" + schema + "].[" + refTableName + "].[" + parentTableRefField + "], [Cdata].[" + schema + "].[" + refTableName + "].[" + childTableRefField + "]" + " FROM [Cdata].[" + schema + "].[" + refTableName + "]" + (this.includeRelatedClause ? " where " + childTableRefField + "='" + escapeLiteral(this.criteria.getCriterion(childTableKeyField).getValue()) + "')" : ")");
               clauses.add(new Clause("", "", "", filter));
            } else if (this.criteria.getCriterion(childTableKeyField).getOperator() == CompareOperator.IN && this.criteria.getCriterion(childTableKeyField).getValues() != null) {
               filter = "WHERE ([Cdata].[" + schema + "].[" + parentTableName + "].[" + parentTableKeyField + "], [Cdata].[" + schema + "].[" + parentTableName + "].[" + childTableKeyField + "]) IN (SELECT [Cdata].[" + schema + "].[" + refTableName + "].[" + parentTableRefField + "], [Cdata].[" + schema + "].[" + refTableName + "].[" + childTableRefField + "]" + " FROM [Cdata].[" + schema + "].[" + refTableName + "]" + (this.includeRelatedClause ? " where " + childTableRefField + " IN (" + this.quoteAndJoin(this.criteria.getCriterion(childTableKeyField).getValues()) + "))" : ")");
               clauses.add(new Clause("", "", "", filter));
            } else if (this.criteria.getCriterion(childTableKeyField).getOperator() == CompareOperator.IN && !StringUtils.isBlank(this.criteria.getCriterion(childTableKeyField).getValue())) {
               filter = "WHERE ([Cdata].[" + schema + "].[" + parentTableName + "].[" + parentTableKeyField + "], [Cdata].[" + schema + "].[" + parentTableName + "].[" + childTableKeyField + "]) IN (SELECT [Cdata].[" + schema + "].[" + refTableName + "].[" + parentTableRefField + "], [Cdata].[" + schema + "].[" + refTableName + "].[" + childTableRefField + "]" + " FROM [Cdata].[" + schema + "].[" + refTableName + "]" + (this.includeRelatedClause ? " where " + childTableRefField + " IN ('" + escapeLiteral(this.criteria.getCriterion(childTableKeyField).getValue()) + "'))" : ")");
               clauses.add(new Clause("", "", "", filter));
            }
         } else if (this.criteria.hasCriterion(parentTableKeyField)) {
            if (this.criteria.getCriterion(parentTableKeyField).getOperator() == CompareOperator.EQUAL) {
               filter = "WHERE ([Cdata].[" + schema + "].[" + parentTableName + "].[" + parentTableKeyField + "], [Cdata].[" + schema + "].[" + parentTableName + "].[" + childTableKeyField + "]) IN (SELECT [Cdata].[" + schema + "].[" + refTableName + "].[" + parentTableRefField + "], [Cdata].[" + schema + "].[" + refTableName + "].[" + childTableRefField + "]" + " FROM [Cdata].[" + schema + "].[" + refTableName + "]" + (this.includeRelatedClause ? " where " + parentTableRefField + "='" + escapeLiteral(this.criteria.getCriterion(parentTableKeyField).getValue()) + "')" : ")");
               clauses.add(new Clause("", "", "", filter));
            } else if (this.criteria.getCriterion(parentTableKeyField).getOperator() == CompareOperator.IN && this.criteria.getCriterion(parentTableKeyField).getValues() != null) {
               filter = "WHERE ([Cdata].[" + schema + "].[" + parentTableName + "].[" + parentTableKeyField + "], [Cdata].[" + schema + "].[" + parentTableName + "].[" + childTableKeyField + "]) IN (SELECT [Cdata].[" + schema + "].[" + refTableName + "].[" + parentTableRefField + "], [Cdata].[" + schema + "].[" + refTableName + "].[" + childTableRefField + "]" + " FROM [Cdata].[" + schema + "].[" + refTableName + "]" + (this.includeRelatedClause ? " where " + parentTableRefField + " IN (" + this.quoteAndJoin(this.criteria.getCriterion(parentTableKeyField).getValues()) + "))" : ")");
               clauses.add(new Clause("", "", "", filter));
            }
         }
      }

      // The flag is restored to true on every path, so an OR seen before this call affects only
      // this one call.
      this.includeRelatedClause = true;
   }

   protected String quoteAndJoin(List<String> values) {
      // Each escaped value is followed by "','" before the final trim. For example, [a, b] first
      // builds 'a','b',' and the trim leaves 'a','b'.
      StringBuilder sb = new StringBuilder("'");

      for (String val : values) {
         sb.append(escapeLiteral(val)).append("','");
      }

      // drop the trailing ",'" so the list ends with a closing quote
      sb.setLength(sb.length() - 2);
      return sb.toString();
   }

   private static String escapeLiteral(String value) {
      // Doubles single quotes for use inside a quoted literal; null passes through as null.
      return value == null ? null : value.replace("'", "''");
   }

   @Override
   public boolean visitExpression(ExpressionNode exp, SelectBuilder builder) {
      // An OR anywhere in the visited expressions clears includeRelatedClause until the next
      // addChildWhereClause call.
      if (exp instanceof CompoundFilter && ((CompoundFilter)exp).getOperator() == LogicalOperator.Or) {
         this.includeRelatedClause = false;
      }

      if (exp instanceof Comparison) {
         Comparison compare = (Comparison)exp;
         CompareOperator operator = compare.getOperator();
         // A nullable comparison with a column on the left and a literal on the right is stored as
         // a criterion and returns false. Other operand shapes fall back to the base visit.
         // Non-nullable comparisons return false without recording anything.
         if (this.isNullableComparison(compare, builder)) {
            if (!(compare.getLeft() instanceof PlaceholderColumn)) {
               return super.visitExpression(exp, builder);
            }

            PlaceholderColumn column = (PlaceholderColumn)compare.getLeft();
            ExpressionNode right = compare.getRight();
            if (!(right instanceof LiteralExpression)) {
               return super.visitExpression(exp, builder);
            }

            RowValue rv = new RowValue();
            rv.setName(column.getName());
            // The literal is stored as its string form, and the criterion also keeps the column's
            // type and the operator.
            rv.setValue(((LiteralExpression)right).getValue().toString());
            rv.setType(column.getType());
            rv.setOperator(operator);
            this.criteria.addCriterion(StringUtils.normalizeName(column.getName()), rv);
         }

         return false;
      } else {
         return super.visitExpression(exp, builder);
      }
   }
}
