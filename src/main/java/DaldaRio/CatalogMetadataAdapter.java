/*
 * Exposes catalog metadata and runs statements by delegating to a shared ConnectionProps. Table,
 * column, key and index lookups pass straight through to that connection, with options taken from
 * its settings. prepareQuery builds a QueryPlan and reads the plan's parameter info and input
 * params into a ResultHandle; fetchResult later executes that same plan. executeWithLimit and
 * executeUpdate each prepare a fresh plan through a new QueryExecutor. open connects only when the
 * connection is not already open, while close always disconnects.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.List;

class CatalogMetadataAdapter extends MetadataBase {
   /**
    * Every call goes through this one connection, so connection state is shared across all
    * metadata and query methods of this adapter.
    */
   private ConnectionProps connProps;

   public CatalogMetadataAdapter(ConnectionProps connProps, String catalog, String schema) {
      super(catalog, schema);
      this.connProps = connProps;
   }

   @Override
   public void open() throws Exception {
      // Guards against reconnecting, so calling open repeatedly leaves an already open connection
      // in place.
      if (!this.connProps.isOpen()) {
         this.connProps.connect();
      }

   }

   @Override
   public void close() throws Exception {
      this.connProps.disconnect();
   }

   @Override
   public AttributeMap[] getTables(String catalog, String schema, String table) throws Exception {
      CatalogRequestOptions options = new CatalogRequestOptions();
      // ExpandCatalogSchemas falls back to true when it is not set; getColumns builds the same
      // options, so the two lookups differ only in the filter taken from the metadata settings.
      options.expandSchemas = this.connProps.getBooleanOption(ConnectionOption.ExpandCatalogSchemas, true);
      options.includeDetails = true;
      MetadataSettings settings = this.connProps.getMetadataSettings();
      return this.connProps.listTables(catalog, schema, table, settings.getTableFilter(), options);
   }

   @Override
   public AttributeMap[] getColumns(String catalog, String schema, String table) throws Exception {
      CatalogRequestOptions options = new CatalogRequestOptions();
      options.expandSchemas = this.connProps.getBooleanOption(ConnectionOption.ExpandCatalogSchemas, true);
      options.includeDetails = true;
      MetadataSettings settings = this.connProps.getMetadataSettings();
      // Columns are fetched through listTables as well, and the column filter from the settings is
      // what makes this call return columns rather than tables.
      return this.connProps.listTables(catalog, schema, table, settings.getColumnFilter(), options);
   }

   @Override
   public ColumnDef[] getPrimaryKeys(String catalog, String schema, String table) throws Exception {
      // Primary keys are answered by findColumnDefs with the same catalog, schema and table parts.
      return this.connProps.findColumnDefs(catalog, schema, table);
   }

   @Override
   public ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String table) throws Exception {
      return this.connProps.findForeignKeys(catalog, schema, table);
   }

   @Override
   public IndexInfo[] getIndexInfo(String catalog, String table) throws Exception {
      // The extra arguments are null and false, and only the rows of the lookup result are
      // returned to the caller.
      return this.connProps.findIndexes(catalog, table, null, false).getRows();
   }

   @Override
   public ResultHandle prepareQuery(ResourceContext queryInfo) throws Exception {
      QueryPlan executionPlan = this.connProps.getQueryFactory().createPlan(this.connProps, queryInfo);
      // The handle is marked as a query only for SELECT statements; every other statement kind
      // yields a non-query handle.
      boolean isQuery = queryInfo.getType() == StatementKind.SELECT;
      ResultHandle handle = new ResultHandle(isQuery);
      handle.setPlan(executionPlan);
      // Parameter info is read first: the plan is opened in mode 2 and reset to mode 0 before the
      // input params are taken from the statement's value list.
      handle.setParameterInfo(readParameterInfo(executionPlan));
      handle.setInputParams(readInputParams(executionPlan));
      return handle;
   }

   @Override
   public ResultCursor executeNamed(String name, ParamList params) throws Exception {
      // Named execution builds its plan from the kind value 4 and the name, not from a parsed
      // statement.
      QueryPlan executionPlan = this.connProps.getQueryFactory().createPlan(this.connProps, 4, name);
      ParamMetadata metadata = null;
      // Params whose value is null are filled by position from the named item's parameter
      // metadata, which is fetched once, and only when the first null appears. For example, params
      // [a, null, c] cause one lookup, and param 1 takes field 1. Null or empty params run
      // unchanged.
      if (params != null && params.size() > 0) {
         for(int i = 0; i < params.size(); ++i) {
            Param param = params.get(i);
            if (param.getValue() == null) {
               if (metadata == null) {
                  metadata = this.connProps.getParamMetadata(null, null, name);
               }

               param.setValue(metadata.getField(i));
            }
         }
      }

      return executionPlan.execute(params);
   }

   @Override
   public ResourceContext rewriteQuery(ResourceContext queryInfo, ParamList params) throws Exception {
      // The statement comes back unchanged and the params are not used.
      return queryInfo;
   }

   @Override
   public ResultCursor executeWithLimit(ResourceContext queryInfo, ParamList params, int maxResults) throws Exception {
      QueryNode query = queryInfo.getSource();
      // A limit is added only when maxResults is positive, the source is a QueryExpression and it
      // has no limit yet. For example, 50 on an unlimited query adds LIMIT 50, but an existing
      // limit is kept. The passed statement's source is changed in place.
      if (maxResults > 0 && query instanceof QueryExpression && ((QueryExpression) query).limit == null) ((QueryExpression) query).setLimit(new QueryClause(new LiteralExpression(maxResults)));
      QueryExecutor executor = new QueryExecutor();
      QueryPlan executionPlan = executor.prepare(this.connProps, queryInfo);
      return executionPlan.execute(params);
   }

   @Override
   public int executeUpdate(ResourceContext queryInfo, ParamList params) throws Exception {
      QueryExecutor executor = new QueryExecutor();
      QueryPlan executionPlan = executor.prepare(this.connProps, queryInfo);
      ResultCursor reader = executionPlan.execute(params);

      // The cursor is closed in the finally block whether or not reading the update count throws.
      try {
         return reader.getUpdateCount();
      } finally {
         reader.close();
      }
   }

   @Override
   public ResultCursor fetchResult(ResultHandle result, ParamList params) throws Exception {
      // Re-executes the plan stored by prepareQuery with the given params, so one prepared handle
      // can be run several times.
      return result.getPlan().execute(params);
   }

   /**
    * Opens the plan in mode 2 and parses ParamInfo from the opened cursor's metadata, so it runs
    * the plan once before any real execution.
    */
   private static ParamInfo[] readParameterInfo(QueryPlan plan) throws Exception {
      ResultCursor reader = null;

      try {
         plan.setMode(2);
         reader = plan.open();
         return ParamInfoParser.parse(reader.getMetaData());
      } finally {
         // the plan's mode is reset even when reading the metadata fails
         plan.setMode(0);
         if (reader != null) {
            reader.close();
         }

      }
   }

   private static Param[] readInputParams(QueryPlan plan) throws Exception {
      // A statement without a source has no bindings. Otherwise each parameter value in the source
      // becomes a Param with its name and a null value, in source order.
      if (plan.getStatement().getSource() == null) {
         return new Param[0];
      } else {
         List<Param> bindings = new ArrayList<>();

         for (ValueNode value : plan.getStatement().getSource().getValues()) {
            if (value.isParameter()) {
               bindings.add(new Param(value.getName(), null));
            }
         }

         return bindings.toArray(new Param[0]);
      }
   }
}
