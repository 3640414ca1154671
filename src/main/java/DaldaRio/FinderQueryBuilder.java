/*
 * Turns a parsed query node into a REST request: a path plus query parameters such as q, finder,
 * orderBy, fields, expand, totalResults and limit. execute() first walks the WHERE tree through
 * collectExpression and, via acceptCriterion and addCriteria, fills three shared builders:
 * whereClause for the q filter, finderArgs for finder arguments and orderByClause for sorting.
 * Finder-column equalities may be held back in finderCriteriaList until the whole tree is seen,
 * then resolved by inferFinderFromCriteria. buildUrl runs last because it reads every builder and
 * flag set earlier. tryEvaluate runs the same collection to report whether the filter can be sent
 * whole and whether the required criteria are present, leaving errors in the public exception
 * field.
 */
package DaldaRio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Fields are filled while criteria are collected and read afterwards by buildUrl, so the order of
 * calls in execute matters.
 */
public class FinderQueryBuilder extends BaseQueryBuilder {
   /**
    * Text of the q filter; conditions are joined with " and " or " or ", and most end in a space.
    */
   private StringBuilder whereClause = new StringBuilder();
   /**
    * Comma-terminated "mapped=value," items for the finder parameter; buildUrl trims the final
    * comma before use.
    */
   private final StringBuilder finderArgs = new StringBuilder();
   /**
    * Comma-separated "filtername:asc" or "filtername:desc" items.
    */
   private final StringBuilder orderByClause = new StringBuilder();
   /**
    * Set by an EQUAL on a key column that is not a foreign key, or by a uniqid on a static select
    * path.
    */
   private boolean hasDirectCriteria = false;
   private boolean hasPaginationKeyFilter = false;
   private boolean hasFinderParam = false;
   private boolean hasPrimaryKey = false;
   /**
    * True only when the select list is a single Count column; the alias is then kept in
    * countField.
    */
   private boolean totalResultsRequested = false;
   private String countField = "";
   private String inferredFinder = "";
   /**
    * One bit mask for each compared column listed in criteriaNames; tryEvaluate ORs them together.
    */
   private ArrayList<Integer> criteriaBits;
   /**
    * Set by prepareFinderParams when required criteria names exist, and cleared by tryEvaluate
    * once a required combination is met.
    */
   private boolean needsCriteriaCheck = false;
   private ArrayList<String> criteriaNames;
   /**
    * Errors are stored here rather than thrown by tryEvaluate and prepareFinderParams, for the
    * caller to read.
    */
   public Exception exception;
   private String objectName;

   /**
    * Case-normalized names of mirror finder columns compared with EQUAL.
    */
   private HashSet<String> mirrorColumns = new HashSet<>();
   /**
    * While non-null, acceptCriterion reports every criterion as unsupported.
    */
   private PageFilter pageFilter = null;
   private String paginationValue = null;
   /**
    * Finder-column equalities held back until inferFinderFromCriteria knows which finder applies.
    */
   private ArrayList<RowValue> finderCriteriaList;
   /**
    * Computed before collection because addCriteria treats finder columns differently when any OR
    * is present.
    */
   private boolean hasOrCondition;

   public FinderQueryBuilder(QueryNode node, TableMeta table) {
      super(node, table);
   }

   @Override
   protected void buildUrl() throws ServiceException {
      // The path template comes from the entity property "other:" plus the lower-cased operation
      // name; when it is empty the operation is rejected.
      path = entity.getProperty("other:" + MetadataUtils.operationName(operation).toLowerCase());
      if (TextUtil.isEmpty(path)) {
         throw ErrorFactory.createError(393220, "This Operation is not supported.", new Object[0]);
      }

      if (operation == StatementKind.SELECT) {
         boolean urlParamsSupported = !TextUtil.toBoolean(entity.getProperty("other:urlparamsunsupported"), false);
         if (urlParamsSupported) {
            if (!TextUtil.equalsText(entity.getName(), "finders")) {
               // onlyData=true is added for every entity except "finders", and only when URL
               // parameters are supported.
               addQueryParam("onlyData", "true");
            }
         }
         // Finder arguments are attached only when a finder was supplied and the path template
         // does not already carry one.
         boolean addFinderParam = (params.containsKey("finder") && !TextUtil.contains(path, "finder", true));
         if (addFinderParam) {
            // The arguments are skipped if the finder value already contains them; otherwise the
            // trailing comma is cut and they follow a semicolon, so finder "ByName" with
            // finderArgs "Name=abc," becomes "ByName;Name=abc".
            if (!TextUtil.contains(params.get("finder").getValue(), finderArgs.toString(),
                  true)) {
               finderArgs.setLength(finderArgs.length() - 1);
               addQueryParam("finder",
                     params.get("finder").getValue() + ";" + finderArgs.toString());
            }
         }
         if (urlParamsSupported && whereClause.length() != 0) {
            addQueryParam("q", whereClause.toString());
         }
         // Without an ORDER BY, results are sorted ascending on the ordered pagination key, or on
         // paginationValue when no key is set; a key column whose filtername is "id" gives
         // "id:asc".
         if (orderByClause.length() == 0) {
            String orderedPaginationKey = TextUtil.firstNonEmpty(
                  entity.getProperty("other:orderedpaginationkey"), paginationValue);
            if (!TextUtil.isEmpty(orderedPaginationKey)) {
               String paginationFilterName = table
                     .getColumn(orderedPaginationKey)
                     .getProperty("other:filtername");
               orderByClause.append(paginationFilterName).append(":asc");
            }
         }

         if (urlParamsSupported && orderByClause.length() > 0) {
            addQueryParam("orderBy", orderByClause.toString());
         }
         if (urlParamsSupported) {
            // An entity with a parent table is static; its expand value is prefixed with the child
            // API name, as in "childApi,expandValue".
            boolean isStatic = !TextUtil.isEmpty(entity.getProperty("other:parenttable"));
            String expand = entity.getProperty("other:expand");
            if (!TextUtil.isEmpty(expand)) {
               addQueryParam("expand",
                     (isStatic ? entity.getProperty("other:childapiname") + "," : "") + expand);
            }
            if (!isStatic) {

               if (!TextUtil.equalsText(entity.getName(), "finders")) {
                  ResultColumnList resColumns = query.getSelectList();
                  // A lone Count column is answered by asking the service for totalResults with
                  // limit 1 instead of fetching rows.
                  if (resColumns.size() == 1
                        && (resColumns.get(0) instanceof ColumnExpression)
                        && TextUtil.equalsText("Count", resColumns.get(0)
                              .getName())) {
                     totalResultsRequested = true;
                     addQueryParam("totalResults", "true");
                     addQueryParam("limit", "1");
                     countField = resColumns.get(0).getAlias();
                  }
                  else if (
                        (resColumns.size() == 1
                           && !TextUtil.equalsText(resColumns.get(0)
                                 .getName(), "*"))
                              || resColumns.size() > 1) {
                     // Lists the filter names of the selected columns, skipping those marked
                     // excludeselect; the pagination key is added when it was not selected, so
                     // selecting A and B with key Id gives "a,b,id".
                     StringBuilder fieldsParam = new StringBuilder();
                     String paginationKey = entity.getProperty("other:orderedpaginationkey");
                     boolean paginationIncluded = !TextUtil.isEmpty(paginationKey);
                     for (int i = 0; i < resColumns.size(); i++) {
                        String colName = resColumns.get(i).getName();
                        if (TextUtil.equalsText(colName, paginationKey)) {
                           paginationIncluded = false;
                        }
                        if (!(TextUtil.toBoolean(table.getColumnProperty(colName,
                              "other:excludeselect"), false))) {
                           fieldsParam.append(
                                 table.getColumnProperty(colName, "other:filtername"));
                           fieldsParam.append(",");
                        }
                     }
                     // The pagination key is added only when at least one selected column was
                     // kept.
                     if (fieldsParam.length() > 0) {
                        if (paginationIncluded) {
                           fieldsParam.append(table.getColumnProperty(paginationKey,
                                 "other:filtername")).append(",");
                        }
                        fieldsParam.setLength(fieldsParam.length() - 1);
                        addQueryParam("fields", fieldsParam.toString());
                     }
                  }
               }
            }
            else {
               // Static entities expand their child API unless an explicit expand is set or the
               // entity has a static select path.
               if (TextUtil.isEmpty(expand) && !TextUtil.toBoolean(entity.getProperty(
                     "other:hasstaticselectpath"), false)) {
                  addQueryParam("expand", entity.getProperty("other:childapiname"));
               }

               // When the entity is in the metadata cache and usefields is set, fields names every
               // column except CUReferenceNumber, Finder and mirror columns.
               if (RestConnectionUtils.metadataCache
                     .get(TextUtil.normalizeCase(entity.getName())) != null && TextUtil
                     .toBoolean(entity.getProperty("other:usefields"), false)) {
                  ColumnDef[] columns = table.getColumns();
                  StringBuilder fieldsParam = new StringBuilder();
                  for (ColumnDef c : columns) {
                     if (!TextUtil.equalsText(c.getName(), "CUReferenceNumber") && !TextUtil
                           .equalsText(c.getName(), "Finder") && !(TextUtil
                           .toBoolean(c.getProperty("other:mirror"), false))) {
                        fieldsParam.append(c.getProperty("other:filtername"))
                              .append(",");
                     }
                  }
                  if (fieldsParam.length() > 0) {
                     fieldsParam.setLength(fieldsParam.length() - 1);
                     addQueryParam("fields", fieldsParam.toString());
                  }
               }
            }
         }
         // Encoded spaces in the built path are rewritten from "%20" to "+".
         path = TextUtil.replace(
               buildPath(params, TextUtil.split(path, ";"), false, false, true, false, true,
                     dataContext), "%20", "+");
      }
      else if (operation == StatementKind.INSERT && !TextUtil
            .isEmpty(entity.getProperty("other:parenttable"))) {
         // An INSERT into a child table builds its path from insertParams instead of params.
         path = TextUtil.replace(
               buildPath(insertParams, TextUtil.split(path, ";"), false, false, false,
                     true, true, dataContext), "%20", "+");
      }
      else {
         path = TextUtil.replace(
               buildPath(params, TextUtil.split(path, ";"), false, false, false, true,
                     true, dataContext), "%20", "+");
      }
   }

   /**
    * Each deferred column lists its finders in "other:supportedfinders". Non-mirror columns are
    * grouped by finder; mirror columns only count their finders. A finder supported by every
    * mirror column, and the only one so supported, is chosen: with two mirror columns supporting
    * "A,B" and "B", the counts are A=1 and B=2 against mirrorCount 2, so B wins. If both columns
    * supported A and B, the choice would be ambiguous and an error follows. Without mirror columns
    * no finder is inferred and every criterion goes into q.
    */
   private void inferFinderFromCriteria() throws ServiceException {
      int mirrorCount = 0;
      Hashtable<String, ArrayList<String>> finders = new Hashtable<>();
      Hashtable<String, Integer> mirrorFinders = new Hashtable<>();
      for (int idx = 0; idx < finderCriteriaList.size(); idx++) {
         ColumnDef column = finderCriteriaList.get(idx).getColumn();
         String findersStr = column.getProperty("other:supportedfinders");
         boolean isMirror = TextUtil.toBoolean(column.getProperty("other:mirror"), false);
         if (isMirror) {
            mirrorCount++;
         }
         for (String finder : TextUtil
               .splitToList(findersStr, true, ",", true)) {
            if (isMirror) {
               mirrorFinders.put(finder,
                     mirrorFinders.containsKey(finder) ? mirrorFinders
                           .get(finder) + 1 : 1);
            }
            else {
               if (finders.containsKey(finder)) {
                  finders.get(finder).add(column.getName());
               }
               else {
                  ArrayList<String> newFinderFields = new ArrayList<>();
                  newFinderFields.add(column.getName());
                  finders.put(finder, newFinderFields);
               }
            }
         }
      }
      // This local shadows the field of the same name, which is only set at the end once a finder
      // is chosen.
      String inferredFinder = null;
      if (mirrorFinders.size() > 0) {
         Enumeration<String> mirrorFindersEnum = TextUtil
               .keys(
                     mirrorFinders);
         // only a finder supported by every mirror column is usable; more than one is ambiguous
         while (mirrorFindersEnum.hasMoreElements()) {
            String finder = mirrorFindersEnum.nextElement();
            if (mirrorFinders.get(finder) == mirrorCount) {
               if (inferredFinder == null) {
                  inferredFinder = finder;
               }
               else {
                  inferredFinder = null;
                  break;
               }
            }
         }
         // Reached when mirror columns exist but no finder, or more than one, covers them all.
         if (inferredFinder == null) {
            throw ErrorFactory.createFailure(393220,
                  "Could not infer a Finder to use based on the supplied criteria. Please provide a Finder to use with the finder attributes.",
                  new Object[0]);
         }
      }
      if (inferredFinder != null) {
         // The field must be set before the loop below, because resolveFinderMapping reads it.
         this.inferredFinder = inferredFinder;
         // Stored as the finder parameter, which buildUrl later extends with finderArgs.
         params.put("finder", new RowValue("Finder",
               inferredFinder, CompareOperator.EQUAL, null));
      }
      for (int idx = 0; idx < finderCriteriaList.size(); idx++) {
         RowValue criterion = finderCriteriaList.get(idx);
         ColumnDef column = criterion.getColumn();
         String fieldName = column.getName();
         String value = criterion.getValue();
         String paramName = column.getProperty("other:filtername");

         // A non-mirror column becomes an ordinary q condition unless the chosen finder lists it;
         // mirror columns and listed columns become finder arguments.
         if (!TextUtil.toBoolean(column.getProperty("other:mirror"), false) && (inferredFinder == null || !finders
               .containsKey(inferredFinder) || !TextUtil.listContains(
               finders.get(inferredFinder), fieldName, true))) {
            if (whereClause.length() > 0) {
               whereClause.append(" and ");
            }
            FinderQueryBuilder
                  .appendSimpleCriterion(column, whereClause, paramName,
                        criterion.getOperator(), value);
         }
         else {
            // Produces an item such as "mappedName=value,", using the column's mapping for the
            // inferred finder.
            finderArgs.append(resolveFinderMapping(column))
                  .append(OperatorFormatter
                        .toSymbol(criterion.getOperator()))
                  .append(value).append(",");
         }
      }
   }

   @Override
   public void execute() throws ServiceException {
      // OR detection must come before collection, since addCriteria reads hasOrCondition.
      if (query.getWhere() != null) {
         hasOrCondition = containsOrCondition(query
               .getWhere());
         collectExpression(query.getWhere(), new ArrayList<RowValue>(), false);
         // A finder set beforehand through setInferredFinder makes addCriteria write finder
         // arguments directly, so nothing is deferred.
         if (TextUtil.isEmpty(inferredFinder)) {
            if (finderCriteriaList != null) {
               inferFinderFromCriteria();
            }
         }
      }
      prepare();
      if (query instanceof ClauseQueryNode) {
         if (((ClauseQueryNode)query).getLimit() != null) {
            applyLimit(((ClauseQueryNode)query).getLimit());
         }
         if (((ClauseQueryNode)query).getOffset() != null) {
            applyOffset(((ClauseQueryNode)query).getOffset());
         }
         if (((ClauseQueryNode)query).getOrderBy() != null) {
            for (ColumnBinding binding : ((ClauseQueryNode)query)
                  .getOrderBy()) {
               addSortOrder(binding);
            }
         }
      }
      // buildUrl is called last because it reads the builders filled by every step above.
      finish();
      buildUrl();
   }

   @Override
   public boolean tryEvaluate(ExpressionNode selectWhereExpression) {
      // Runs the same collection as execute so it can report whether the whole filter is
      // supported.
      hasOrCondition = containsOrCondition(query.getWhere());
      boolean isCriteriaSupported;
      try {
         isCriteriaSupported = collectExpression(query.getWhere(),
               new ArrayList<RowValue>(), false);
      }
      catch (ServiceException e) {
         // Only date-parsing and finder-inference failures are kept for the caller; any other
         // failure just yields false.
         String errorString = TextUtil.getMessage(e);
         if (TextUtil.contains(errorString,
               "Error parsing Date", true) ||
               TextUtil
                     .contains(errorString,
                           "Could not infer a Finder to use based on the supplied criteria. Please provide a Finder to use with the finder attributes.",
                           true)) {
            exception = e;
         }
         return false;
      }
      // The supplied bits are ORed, and the check passes if any required option has all its bits
      // present: with options {0b011, 0b100} and bits 0b001 and 0b010, the value 0b011 covers the
      // first option.
      if (needsCriteriaCheck) {
         int value = 0;
         if (criteriaBits != null) {
            for (Integer criteriaBit : criteriaBits) {
               value |= criteriaBit;
            }
            Integer[] criteriaOptions = RestConnectionUtils.requiredCriteria
                  .get(
                        TextUtil.isEmpty(objectName) ?
                              entity.getName() :

                              objectName);
            for (int option : criteriaOptions) {
               if ((value & option) == option) {
                  needsCriteriaCheck = false;
                  break;
               }
            }
         }
         // When unmet, the first option containing all supplied bits names what is still missing:
         // supplied 0b001 picks 0b011. If no bits were supplied, or no option contains them,
         // criterionValue stays 0 and every option is listed.
         if (needsCriteriaCheck) {
            int criterionValue = 0;
            if (value != 0) {
               Integer[] criteria = RestConnectionUtils.requiredCriteria
                     .get(
                           TextUtil.isEmpty(
                                 objectName) ?
                                 entity.getName() :
                                 objectName);
               for (int i : criteria) {
                  if ((i & value) == value) {
                     criterionValue = i;
                     break;
                  }
               }
            }
            exception = ErrorFactory.createException(
                  "To query {0}, please provide a value for {1}.",
                  new Object[] {entity.getSchema() + "." +
                        entity.getName(),
                        buildCriteriaExpression(
                              criterionValue)});
         }
      }
      return isCriteriaSupported;
   }

   /**
    * Builds the text naming the required columns: with names Emp.A (bit 1) and Emp.B (bit 2) and
    * one option 3, value 0 gives "(A AND B)", and several options are joined with " OR ". The
    * delete calls remove the last " AND " (5 characters) and the last " OR " (4 characters).
    */
   private String buildCriteriaExpression(int value) {
      StringBuilder criteriaExpression = new StringBuilder();
      String[] names = TextUtil
            .toArray(TextUtil
                  .listCopy(criteriaNames));
      if (value == 0) {
         Integer[] criteria = RestConnectionUtils.requiredCriteria.get(
               TextUtil.isEmpty(objectName) ?
                     entity.getName() :
                     objectName);
         for (int criterion : criteria) {
            criteriaExpression.append("(");
            for (int i = 0; i < names.length; i++) {
               String criteriaName = names[i];
               criteriaName = TextUtil.replace(criteriaName,
                     entity.getName() + ".", "");
               // Maps the shortened display name back to its key in criterionBits before testing
               // the bit.
               String normalizedCriterionName = resolveCriteriaName(criteriaName,
                     names[i]);
               if ((criterion
                     & RestConnectionUtils.criterionBits
                     .get(normalizedCriterionName)) != 0) {
                  criteriaExpression.append(criteriaName + " AND ");
               }
            }
            criteriaExpression
                  .delete(criteriaExpression
                        .length() - 5, criteriaExpression
                        .length());
            criteriaExpression.append(") OR ");
         }
         criteriaExpression
               .delete(criteriaExpression
                     .length() - 4, criteriaExpression
                     .length());
      }
      else {
         criteriaExpression.append("(");
         for (int i = 0; i < names.length; i++) {
            String criteriaName = TextUtil.replace(names[i],
                  entity.getName() + ".", "");
            String normalizedCriterionName = resolveCriteriaName(criteriaName,
                  names[i]);
            if ((value
                  & RestConnectionUtils.criterionBits
                  .get(normalizedCriterionName)) != 0) {
               criteriaExpression.append(criteriaName + " AND ");
            }
         }
         criteriaExpression
               .delete(criteriaExpression.length() - 5, criteriaExpression
                     .length());
         criteriaExpression.append(")");
      }
      return criteriaExpression.toString();
   }

   /**
    * With an objectName such as "Obj", "Finder" becomes "Obj.Finder" and "ObjX" becomes "Obj.X",
    * reversing the joining done by prepareFinderParams; without one the full name passed in is
    * returned.
    */
   private String resolveCriteriaName(String criterionName, String criteria) {
      if (!TextUtil.isEmpty(objectName)) {
         if (TextUtil.equalsText(criterionName, "Finder")) {
            criteria = objectName + "." + criterionName;
         }
         else {
            criteria = TextUtil.replace(criterionName, objectName, objectName + ".");
         }
      }
      return criteria;
   }

   @Override
   public boolean acceptCriterion(CompareOperator op, FilterBinding left, FilterBinding right,
         boolean parenthesized) throws ServiceException {
      // Bits are recorded for every comparison, supported or not, so tryEvaluate can check the
      // required criteria.
      if (needsCriteriaCheck) {
         recordCriteriaBit(left);
      }
      // A criterion is supported only when it is not parenthesized, its operator and the column
      // allow filtering, no page filter is active, and a finder is known or the column is
      // queryable or sent as its own query parameter.
      boolean isSupported = !parenthesized &&
            MetadataUtils.supportsOperator(
                  left.column.getProperty("other:supportedoperators"), op) &&
            TextUtil.toBoolean(
                  left.column.getProperty("other:filterable"), false) &&
            (pageFilter == null) &&
            (!TextUtil.isEmpty(inferredFinder) ||
                  TextUtil.toBoolean(
                        left.column.getProperty("other:queryable"), false) ||
                  TextUtil.toBoolean(
                        left.column.getProperty("other:addasqueryparam"), false));
      // Columns matching uniqId are still recorded outside SELECT, and in SELECT when the entity
      // has a static select path.
      if (isSupported ||
            (operation != StatementKind.SELECT && TextUtil
                  .matchesName(left.column.getName(), "uniqId", true)) ||
            (operation == StatementKind.SELECT && TextUtil
                  .matchesName(left.column.getName(), "uniqId", true) &&
                  TextUtil.toBoolean(entity
                        .getProperty("other:hasstaticselectpath"), false))) {
         addCriteria(op, left, right);
      }
      // A foreign-key uniqid on a static select path is recorded above but still reported as
      // unsupported.
      if (TextUtil.toBoolean(
            entity.getProperty("other:hasstaticselectpath"),
            false) && TextUtil.toBoolean(
            left.column.getProperty("other:isforeignkey"), false) &&
            TextUtil.matchesName(left.column.getName(), "uniqid", true)) {
         isSupported = false;
      }
      return isSupported;
   }

   /**
    * Only columns listed in criteriaNames as "Entity.Column" add a bit. With an objectName "Obj",
    * column "ObjX" looks up "Obj.X", the inverse of the name joining in prepareFinderParams.
    */
   private void recordCriteriaBit(FilterBinding left) {
      if (criteriaBits == null) {
         criteriaBits = new ArrayList<>();
      }
      if (TextUtil.listContains(criteriaNames,
            entity.getName() + "." + left.column.getName(), true)) {
         if (TextUtil.isEmpty(objectName)) {
            criteriaBits.add(RestConnectionUtils.criterionBits
                  .get(entity.getName() + "." + left.column.getName()));
         }
         else {
            criteriaBits.add(RestConnectionUtils.criterionBits
                  .get(objectName + "." + TextUtil.replace(left.column.getName(),
                        objectName, "")));
         }
      }
   }

   private void addCriteria(CompareOperator op, FilterBinding left,
         FilterBinding right) throws ServiceException {
      String queryValue = right.operand;
      // Timestamps are reparsed and sent in the "yyyy-MM-dd'T'HH:mm:ss.fffZ" pattern; boolean
      // values have their case normalized.
      if (left.column.getType() == Types.TIMESTAMP) {
         if (!TextUtil.isEmpty(queryValue)) {
            DateTimeValue dateValue = DateTimeValue.parse(
                  queryValue, false, true);
            queryValue = dateValue.format("yyyy-MM-dd'T'HH:mm:ss.fffZ");
         }
      }
      else if (left.column.getType() == Types.BOOLEAN) {
         queryValue = TextUtil.normalizeCase(queryValue);
      }
      if (operation == StatementKind.SELECT) {
         String paramName = left.column.getProperty("other:filtername");
         if (TextUtil.toBoolean(
               left.column.getProperty("other:addasqueryparam"), false)) {
            // A column marked addasqueryparam becomes its own query parameter and stays out of q.
            addQueryParam(paramName, queryValue);
            return;
         }
         else if (TextUtil.toBoolean(
               entity.getProperty("other:hasstaticselectpath"), false) &&
               left.column.isKey() &&
               (TextUtil.toBoolean(left.column.getProperty("other:isforeignkey"), false) ||
                  TextUtil.matchesName(
                        left.column.getName(), "uniqid", true))) {
            // On a static select path, key columns go into the path; only uniqid values are put
            // into params, while foreign keys add nothing here.
            String fieldName = left.column.getName();
            hasDirectCriteria =
                  hasDirectCriteria || !TextUtil.toBoolean(left.column.getProperty("other:isforeignkey"), false);
            if (TextUtil.matchesName(fieldName, "uniqid", true)) {
               params.put(fieldName, new RowValue(fieldName, queryValue,
                     CompareOperator.EQUAL, new ColumnDef(fieldName, queryValue)));
            }
            return;
         }
         else if (TextUtil.equalsText(entity.getName(), "finders")) {
            // For the "finders" entity, each criterion becomes a parameter named by its operand.
            params.put(left.operand, new RowValue(left.operand, queryValue, CompareOperator.EQUAL,
                  new ColumnDef(left.operand, queryValue)));
            return;
         }
         if (!hasDirectCriteria &&
               op == CompareOperator.EQUAL && left.column.isKey() &&
               !TextUtil.toBoolean(left.column.getProperty("other:isforeignkey"), false)) {
            hasDirectCriteria = true;
         }
         String paginationKey = entity.getProperty("other:orderedpaginationkey");
         if (!TextUtil.isEmpty(paginationKey) &&
               TextUtil.equalsText(paginationKey, left.column.getName()) && op == CompareOperator.EQUAL) {
            hasPaginationKeyFilter = true;
         }
         // An equality on the Finder pseudo-column supplies the finder name directly; the value
         // "PrimaryKey" is also flagged.
         if (op == CompareOperator.EQUAL && TextUtil.equalsText("Finder", left.operand)) {
            params.put(left.operand, new RowValue(left.operand, queryValue, CompareOperator.EQUAL, null));
            hasFinderParam = true;
            if (TextUtil.equalsValue("PrimaryKey", queryValue)) {
               hasPrimaryKey = true;
            }
         }
         else if (op == CompareOperator.EQUAL &&
               TextUtil.toBoolean(left.column.getProperty("other:findercolumn"), false)) {
            if (TextUtil.toBoolean(
                  left.column.getProperty("other:mirror"), false)) {
               mirrorColumns.add(TextUtil.normalizeCase(left.column.getName()));
            }
            // With a finder already known, the argument is written at once; under an OR a mirror
            // column cannot be placed, so an error is thrown and other finder columns fall back to
            // q conditions.
            if (!TextUtil.isEmpty(inferredFinder)) {
               finderArgs.append(resolveFinderMapping(left.column)).append(OperatorFormatter.toSymbol(op))
                     .append(queryValue).append(",");
            }
            else if (hasOrCondition) {
               if (TextUtil.toBoolean(
                     left.column.getProperty("other:mirror"), false)) {
                  throw
                        ErrorFactory.createFailure(393220,
                              "Could not infer a Finder to use based on the supplied criteria. Please provide a Finder to use with the finder attributes.",
                              new Object[0]);
               }
               FinderQueryBuilder
                     .appendSimpleCriterion(
                           left.column, whereClause, paramName, op, queryValue);
            }
            else {
               // finder criteria are collected and resolved once the whole expression is known
               if (finderCriteriaList == null) {
                  finderCriteriaList = new ArrayList<>();
               }
               finderCriteriaList
                     .add(new RowValue(left.operand, queryValue, op, left.column));
            }
         }
         else {
            // Plain comparisons share one formatter; NOT_EQUAL, LIKE, IN, NOT_IN, IS and IS_NOT
            // are written out below.
            if (op == CompareOperator.EQUAL ||
                  op == CompareOperator.SMALLER_EQUAL ||
                  op == CompareOperator.SMALLER ||
                  op == CompareOperator.BIGGER ||
                  op == CompareOperator.BIGGER_EQUAL) {
               FinderQueryBuilder
                     .appendSimpleCriterion(
                           left.column, whereClause, paramName, op, queryValue);
            }
            else {
               if (op == CompareOperator.NOT_EQUAL) {
                  if (left.column.getType() == Types.VARCHAR ||
                        left.column.getType() == Types.TIMESTAMP || left.column.getType() == Types.DATE) {
                     whereClause.append(paramName).append("<>")
                           .append(quoteLiteral(queryValue)).append(" ");
                  }
                  else {
                     whereClause.append(paramName).append("<>")
                           .append(queryValue).append(" ");
                  }
               }
               else if (op == CompareOperator.LIKE) {
                  whereClause.append(paramName).append(" like ")
                        .append(quoteLiteral(queryValue)).append(" ");
               }
               else if (op == CompareOperator.IN ||
                     op == CompareOperator.NOT_IN) {
                  boolean isMultiple = false;
                  // The operator keyword is the enum's string form with underscores turned into
                  // spaces, followed by a list such as "('a','b')".
                  whereClause.append(paramName).append(
                        " " + TextUtil.replace(op + " ", "_", " "))
                        .append("(");
                  for (String value : right.values) {
                     if (isMultiple) {
                        whereClause.append(",");
                     }
                     // Strings are quoted, dates are reformatted to the timestamp pattern and then
                     // quoted, and other values are written as given.
                     if (left.column.getType() == Types.VARCHAR) {
                        whereClause.append(quoteLiteral(value));
                     }
                     else if (left.column.getType() == Types.TIMESTAMP || left.column.getType() == Types.DATE) {
                        DateTimeValue dateValue = DateTimeValue.parse(
                              value, false, true);
                        value = dateValue.format(
                              "yyyy-MM-dd'T'HH:mm:ss.fffZ");
                        whereClause.append(quoteLiteral(value));
                     }
                     else {
                        whereClause.append(value);
                     }
                     isMultiple = true;
                  }
                  whereClause.append(")");
               }
               else if (op == CompareOperator.IS ||
                     op == CompareOperator.IS_NOT) {
                  // A null operand is written as the word null, as in "name is null".
                  String nullCheckValue = queryValue == null ? "null" : queryValue;
                  if (op == CompareOperator.IS) {
                     whereClause.append(paramName).append(" is ")
                           .append(nullCheckValue).append(" ");
                  }
                  else {
                     whereClause.append(paramName).append(" is not ")
                           .append(nullCheckValue).append(" ");
                  }
               }
            }
         }
      }
      else {
         // Outside SELECT, each criterion is kept as a parameter named by its binding, with the
         // operator it used.
         params.put(left.getName(), new RowValue(left.getName(), queryValue, op,
               left.column));
      }
   }

   /**
    * AND and OR are handled here; every other node goes to the base class. The result is true only
    * when both sides are supported, so any other logical operator returns false.
    */
   @Override
   public boolean collectExpression(ExpressionNode node,
         ArrayList<RowValue> list, boolean wasOrCondition)
         throws ServiceException {
      if (node instanceof LogicalExpression) {
         LogicalExpression expression = (LogicalExpression)node;
         LogicalOperator op = expression.getOperator();
         ArrayList<RowValue> leftList = new ArrayList<>();
         boolean leftResult = false;
         boolean rightResult = false;
         if (op == LogicalOperator.And || op == LogicalOperator.Or) {
            int originalWhereClauseLength = 0;
            int start = whereClause.length();
            String token = null;
            leftResult = collectExpression(expression.getLeft(), leftList,
                  wasOrCondition);
            // A connector is added only when the left side wrote something, and its position is
            // recorded so it can be taken back.
            if (whereClause.length() > start) {
               token = op == LogicalOperator.And ? "and" : "or";
               if (whereClause.length() != 0) {
                  whereClause.append(op == LogicalOperator.And ? " and "
                        : " or ");
               }
               originalWhereClauseLength = whereClause.length();
            }
            rightResult = collectExpression(expression.getRight(), list,
                  wasOrCondition);
            // drop the connector again when the right side added nothing
            if (token != null &&
                  (originalWhereClauseLength == whereClause.length())) {
               // The removed length is the token plus its two spaces, so for "and" the 5
               // characters " and " are dropped.
               whereClause.setLength(whereClause.length() - (token.length() + 2));
            }
            // an OR goes to the server whole or not at all
            if (op == LogicalOperator.Or && !(leftResult && rightResult)) {
               // Truncating to the starting length removes both sides of an OR, since a partial OR
               // would widen the results incorrectly.
               whereClause.setLength(start);
            }
         }
         return (rightResult && leftResult);
      }
      return super.collectExpression(node, list, wasOrCondition);
   }

   /**
    * Returns true if an OR appears anywhere in nested logical expressions; the search stops at the
    * first non-logical node on each branch.
    */
   private boolean containsOrCondition(ExpressionNode node) {
      if (!(node instanceof LogicalExpression)) {
         return false;
      }
      LogicalExpression expression = (LogicalExpression)node;
      if (expression.getOperator() == LogicalOperator.Or) {
         return true;
      }
      return containsOrCondition(expression.getLeft()) || containsOrCondition(expression.getRight());
   }

   /**
    * Text, timestamp and date values are quoted; others are written raw. Each condition ends with
    * a space, as in "name='O''Neil' ".
    */
   private static void appendSimpleCriterion(ColumnDef column,
         StringBuilder whereClause, String paramName, CompareOperator op, String value) {
      if (column.getType() == Types.VARCHAR ||
            column.getType() == Types.TIMESTAMP || column.getType() == Types.DATE) {
         whereClause.append(paramName).append(OperatorFormatter.toSymbol(op))
               .append(quoteLiteral(value)).append(" ");
      }
      else {
         whereClause.append(paramName).append(OperatorFormatter.toSymbol(op))
               .append(value).append(" ");
      }
   }

   private static String quoteLiteral(String value) {
      // Single quotes are doubled, so O'Neil becomes 'O''Neil'; a null value becomes 'null'
      // through String.valueOf.
      return "'" + String.valueOf(value).replace("'", "''") + "'";
   }

   @Override
   public boolean addSortOrder(ColumnBinding binding) {
      // The starting length is saved so a failed lookup can undo the comma as well as the partial
      // item.
      int length = orderByClause.length();
      try {
         if (orderByClause.length() > 0) {
            orderByClause.append(",");
         }
         ColumnDef column = null;
         {
            column = table.getColumn(binding.getColumnName());
            String paramName = column.getProperty("other:filtername");

            orderByClause.append(paramName).append(":")
                  .append(binding.getDirection() == SortDirection.Asc ? "asc" : "desc");
         }
         return true;
      }
      catch (ServiceException e) {
         // After a failure, "a:asc" stays "a:asc", and false tells the caller this sort could not
         // be added.
         orderByClause.setLength(length);
         return false;
      }
   }

   /**
    * "other:findermapping" holds "finder=name" pairs separated by semicolons; with
    * "ByA=aParam;ByB=bParam" and inferred finder ByB, the result is aParam. On no match the error
    * lists every finder scanned.
    */
   private String resolveFinderMapping(ColumnDef column) throws ServiceException {
      String mappedName = null;
      StringBuilder supportedFinders = new StringBuilder();
      String[] mappings = TextUtil.split(column.getProperty("other:findermapping"), ";");
      for (String mapping : mappings) {
         String[] matchFinder = TextUtil.split(mapping, "=");
         if (TextUtil.equalsValue(matchFinder[0], inferredFinder)) {
            mappedName = matchFinder[1];
            break;
         }
         supportedFinders.append((supportedFinders.length() == 0 ? "" : ", ") + matchFinder[0]);
      }
      if (TextUtil.isEmpty(mappedName)) {
         throw ErrorFactory.createError(393220,
               TextUtil.format("The finder name is invalid for the column. Supported finder values for the column are {0}.", new String[] {supportedFinders.toString()}),
               new Object[0]);
      }
      return mappedName;
   }

   /**
    * Collects this entity's required criterion names from the keys of criterionBits. With an
    * objectName "Obj", key "Obj.X" is stored as "Entity.ObjX" and "Obj.Finder" as "Entity.Finder".
    * This must run before acceptCriterion and tryEvaluate for the required-criteria check to
    * apply.
    */
   public void prepareFinderParams() {
      if (RestConnectionUtils.criterionBits != null) {
         Enumeration keys = TextUtil
               .keys(RestConnectionUtils.criterionBits);
         while (keys.hasMoreElements()) {
            String criteriaName = (String)keys.nextElement();
            if (TextUtil.isEmpty(objectName)) {
               if (TextUtil.startsWith(criteriaName,
                     entity.getName() + ".", true)) {
                  addCriteriaName(criteriaName);
               }
            }
            else {
               if (TextUtil.startsWith(criteriaName,
                     objectName + ".", true)) {
                  String criteria = null;
                  String[] parts = TextUtil.split(criteriaName, ".");
                  if (TextUtil.equalsText(parts[1], "Finder")) {
                     criteria = parts[1];
                  }
                  else {
                     criteria = parts[0] + parts[1];
                  }
                  addCriteriaName(entity.getName() + "." + criteria);
               }
            }
         }
      }
      if (criteriaNames != null) {
         needsCriteriaCheck = true;
      }
      // With required criteria but no WHERE clause at all, the error lists every allowed
      // combination.
      if (needsCriteriaCheck && query.getWhere() == null) {
         exception = ErrorFactory.createException(
               "To query {0}, please provide a value for {1}.",
               new Object[] {entity.getName(),
               buildCriteriaExpression(0)});
      }
   }

   private void addCriteriaName(String criteriaName) {
      if (criteriaNames == null) {
         criteriaNames = new ArrayList<>();
      }
      criteriaNames.add(criteriaName);
   }

   public boolean hasFinderParam() {
      return hasFinderParam;
   }

   public boolean hasDirectCriteria() {
      return hasDirectCriteria;
   }

   public boolean hasPaginationKeyFilter() {
      return hasPaginationKeyFilter;
   }

   /**
    * Returns the live set, so changes made by the caller affect this builder.
    */
   public HashSet<String> getMirrorColumns() {
      return mirrorColumns;
   }

   public boolean isCountQuery() {
      return totalResultsRequested;
   }

   public String getCountField() {
      return countField;
   }

   public String getInferredFinder() {
      return inferredFinder;
   }

   public void setInferredFinder(String inferredFinder) {
      this.inferredFinder = inferredFinder;
   }

   public void addQueryParam(String name, String value) {
      params.put(name, new RowValue(name, value, CompareOperator.EQUAL,
            new ColumnDef(name, value)));
   }

   public StringBuilder getWhereClause() {
      return whereClause;
   }

   /**
    * Later criteria are appended to the new builder, so a shared builder collects conditions from
    * several sources.
    */
   public void setWhereClause(StringBuilder whereClause) {
      this.whereClause = whereClause;
   }

   public void setObjectName(String objectName) {
      this.objectName = objectName;
   }

   public String getObjectName() {
      return objectName;
   }

   public PageFilter getPageFilter() {
      return pageFilter;
   }

   public void setPageFilter(PageFilter pageFilter) {
      this.pageFilter = pageFilter;
   }

   public void setPaginationValue(String paginationValue) {
      this.paginationValue = paginationValue;
   }

   public boolean hasPrimaryKey() {
      return hasPrimaryKey;
   }

   public DataContext getOperation() {
      return dataContext;
   }
}
