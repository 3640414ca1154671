/*
 * Loads the rows of a REST-backed table one page at a time and reshapes each response row before
 * it is written. init reads the table's configuration attributes and chooses offset, serial or
 * ordered pagination. It builds the query string through the query builder and runs one request,
 * whose rows come back through processResponse. When the incoming next-rows key contains "|", init
 * instead runs a child request for one expanded sub-collection described by that key.
 * processResponse maps response paths to columns, queues follow-up pages on the page provider and
 * drops rows that lack a key. Column positions (keyIndex) and per-URL queued offsets (pageOffsets)
 * are shared across loads through the execution context.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

public class PagedResultLoader implements ResultProcessor, TableDescriptor {
    /**
     * Column-name-to-position map taken from the first response row; it stays null until
     * processResponse sees a row, and init renames and prunes it only when it is set.
     */
    private HashMap rowData = null;
    private FinderQueryBuilder queryBuilder;
    private PageProvider pageProvider;
    /**
     * Query node of the resource; it supplies the count spec for rowLimit and the expression that
     * mirror values are evaluated against.
     */
    private QuerySource fetchSource;
    private AttributeMap viewConfig;
    private int pageSize;
    /**
     * Offset of the page being read; it starts at 0, and the next plain page is queued as
     * currentOffset + pageSize.
     */
    private int currentOffset;
    private TableMeta columns;
    /**
     * Value of the "rows@next" parameter: empty for the first page, otherwise an offset, an
     * ordered-key value or a "|"-separated child paging string.
     */
    private String nextRowsKey;
    private int rowLimit;
    private boolean hasParentTable = false;
    /**
     * Guards processResponse so the next offset page is queued at most once per load, however many
     * rows arrive.
     */
    private boolean nextPageQueued = false;
    /**
     * Normalized internal name of the key column chosen by findKeyColumn; keyColumnName holds its
     * display name, and both stay empty when no such column is found.
     */
    private String keyColumn = "";
    private String keyColumnName = "";
    /**
     * Row position to mirror value, filled by collectMirrorColumns and handed to populateRow for
     * every row.
     */
    private Hashtable mirrorValues = new Hashtable();
    private boolean isFinders;
    private boolean useSerialPagination;
    /**
     * Cleared by readOffsetAndLimit on the first page so that init queues a page entry without
     * sending any request.
     */
    private boolean fetchNextPage = true;
    /**
     * True only while fetchExpandedRows runs its request, so processResponse treats the rows it
     * receives as expanded child rows.
     */
    private boolean inChildRequest = false;
    /**
     * Request href to the highest offset queued for it, kept in the context under
     * "urlOffsetMapping" so a child page is not queued twice across loads.
     */
    private Hashtable<String, Integer> pageOffsets = new Hashtable();
    /**
     * Parent key values parsed from the child paging string; an entry written as "null" becomes a
     * Java null.
     */
    private HashMap<String, String> childValues;
    private String expandPath;
    /**
     * Depth field of the child paging string; -1 outside child requests. expandLevels is set to
     * the child path length by buildResponseKeyMap.
     */
    private int expandDepth = -1;
    private int expandLevels = 0;
    // position of each key column in the row values
    HashMap<String,Integer> keyIndex = new HashMap<String,Integer>();
    // set once the positions of the key columns in the row are known
    private boolean keyIndexBuilt = false;
    /**
     * The "other:childapiname" attribute split on dots; for example "a.b.c" gives three levels.
     */
    private String[] childApiPath;
    /**
     * Set when the config forbids pushing the id as key or no non-foreign key column exists; rows
     * are then filtered by child counts instead of key values.
     */
    private boolean fallbackKeyMode = false;
    protected ExecutionContext context;
    /**
     * Set when a child page is queued; init then writes pageOffsets back to the context.
     */
    protected boolean pageQueued;
    
    protected boolean preferForeignKey = false;
    protected boolean paginationDisabled;
    /**
     * Ordered pagination filters the next page by the last key value read instead of by offset;
     * lastOrderedKey holds that value from the latest row.
     */
    private boolean orderedPagination = false;
    private String lastOrderedKey = null;

    private boolean saveContextKeys = false;
    private ArrayList<String> contextKeyNames = null;
    
    /**
     * Prepares the query and runs the first request synchronously; processResponse is invoked for
     * the response rows, and the code after the request post-processes the rowData it left.
     */
    @Override
    public void init(ConnectionProps connectionProps, 
                     ResourceContext resourceContext, 
                     ResourceSettings resourceSettings) throws ServiceException { 
        ResultWriter writer = resourceSettings.getResultWriter();
        // The execution context carries keyIndex, urlOffsetMapping and savedcontextkeys between
        // separate loads of the same result.
        context = MetadataUtils.getContext(writer);
        String table = resourceContext.getSource().getResourceName();
        connectionProps.getBoolean("includeCustomObjects", false);
        boolean includeChildObjects = connectionProps.getBoolean("includeCustomChildObjects", false);
        pageProvider = (PageProvider)writer.getAttribute("PageProvider");
        isFinders = StringUtils.isEqual(table, "finders");
        String definitionName = resourceContext.getMeta().getDefinition().getName();
        // The definition name wins; the connection's context path is used only when that name is
        // empty.
        String apiName = StringUtils.defaultIfEmpty(definitionName, connectionProps.getContextPath());
        viewConfig = MetadataUtils.getTableAttributes(connectionProps, connectionProps.getCatalogName(), apiName, table, true, true);
        paginationDisabled = StringUtils.getBoolean(viewConfig.getAttribute("other:paginationdisabled"), false);
        boolean supportsURLParams = !StringUtils.getBoolean(viewConfig.getAttribute("other:urlparamsunsupported"), false);
        columns = MetadataUtils.loadTableMeta(writer, connectionProps.getCatalogName(), apiName, table);
        nextRowsKey = writer.getParameter("rows@next");
        // Falls back to 100 rows when the "pagesize" property is absent.
        pageSize = StringUtils.toInt(connectionProps.getProperty("pagesize"), 100);
        hasParentTable = !StringUtils.isEmpty(viewConfig.getAttribute("other:parenttable"));
        // Reuses offsets queued by earlier loads so child pages already queued are skipped.
        if (MetadataUtils.getContextValue(context, "urlOffsetMapping") != null)
            pageOffsets = (Hashtable)MetadataUtils.getContextValue(context, "urlOffsetMapping"); 
        // Child tables and tables with pagination disabled always page serially, whatever the
        // config flag says.
        useSerialPagination = StringUtils.getBoolean(viewConfig.getAttribute("other:useserialpagination"), false) || hasParentTable || paginationDisabled;
        String parentApiName = viewConfig.getAttribute("other:relativexpath");
        childApiPath = StringUtils.split(viewConfig.getAttribute("other:childapiname"), ".");
        queryBuilder = RestConnectionUtils.createFinderHandler(resourceContext.getSource(), columns, viewConfig, resourceContext.getQueryType());
        queryBuilder.setConnectionProps(connectionProps);

        // The first matching column becomes the pagination value: the key column for plain tables,
        // or, for child tables, the foreign key whose parent is this table's parent table.
        if (preferForeignKey) {
            for (ColumnDef column : columns.getColumns()) {
                if (isRelevantColumn(column)) {
                    queryBuilder.setPaginationValue(column.getName()); 
                    break;
                } 
            } 
        } 

        // Child tables need a key column unless the config says not to push the id as key;
        // findKeyColumn itself switches to fallback mode when it finds none.
        if (hasParentTable) {
            if (StringUtils.getBoolean(viewConfig.getAttribute("other:donotpushidaskey"), false)) {
                fallbackKeyMode = true;
            } else {
                findKeyColumn();
            } 
            parentApiName = prefixApiPath(parentApiName);
        } 
        // Collects internal names starting with "@context.key" so reorderRowKeys can later rename
        // row keys onto them in this column order.
        if (fallbackKeyMode) {
            contextKeyNames = new ArrayList<String>();
            for (ColumnDef column : columns.getColumns()) {
                String key = column.getAttribute("other:internalname");
                if (StringUtils.startsWith(key, "@context.key", true))
                    contextKeyNames.add(key); 
            } 
        } 
        fetchSource = (QuerySource)resourceContext.getSource();
        // A "|" marks a child paging string built by processResponse, so this load fetches that
        // child page directly and skips the main query setup.
        if (StringUtils.contains(nextRowsKey, "|", false)) {
            ((PagedPageProvider)pageProvider).setPaged(true);
            // Reuses the stored keyIndex so child rows land in the same positions as the parent
            // rows; it counts as built only if it already holds the key column.
            if (MetadataUtils.getContextValue(context, "keyIndex") != null)
                keyIndex = (HashMap)MetadataUtils.getContextValue(context, "keyIndex"); 
            keyIndexBuilt = keyIndex.containsKey(keyColumn);
            fetchExpandedRows(connectionProps, writer, parentApiName, nextRowsKey);
        } else {
            if (hasParentTable)
                ((PagedPageProvider)pageProvider).setPaged(true); 
            try {
                // rowLimit comes from the first count spec value and stays 0 when there is none;
                // any failure while reading it is rethrown as a data-source error.
                rowLimit = (fetchSource.getCountSpec() == null) ? 0 : fetchSource.getCountSpec().getRowCounts().getValue(0);
            } catch(Exception e) {
                throw ErrorUtils.wrap(e, ErrorCategory.DATA_SOURCE);
            } 
            if (rowLimit > 0 && supportsURLParams)
                queryBuilder.addQueryParam("limit", "" + rowLimit); 
            saveContextKeys = connectionProps.getBoolean("_savecontextkeys", false);
            queryBuilder.prepareParams();
            // Ordered pagination is used only when a key is configured and the query does not
            // already filter on that key.
            if (!StringUtils.isEmpty(viewConfig.getAttribute("other:orderedpaginationkey")))
                if (!queryBuilder.hasPaginationKeyFilter())
                    orderedPagination = true;  
            // A finders query must name a view; the view's parent table, or else its actual table
            // name, replaces the viewname parameter and extends the api path.
            if (isFinders) {
                Hashtable queryParams = queryBuilder.getQueryParams();
                if (!queryParams.containsKey("viewname"))
                    throw ApiErrors.invalidRequest(393220, "Column ViewName is required for Finders view.", new Object[0]); 
                ViewReference viewReference = (ViewReference)queryParams.get("viewname");
                AttributeMap attributeMap = MetadataUtils.getTableAttributes(connectionProps, connectionProps.getCatalogName(), apiName, viewReference.getName(), true, true);
                String parentTable = StringUtils.defaultIfEmpty(attributeMap.getAttribute("other:parenttable"), "");
                if (!StringUtils.isEmpty(parentTable)) {
                    parentApiName = StringUtils.appendPaths(parentApiName, new String[] { parentTable });
                    queryBuilder.addQueryParam("viewname", parentTable);
                } else {
                    parentApiName = StringUtils.appendPaths(parentApiName, new String[] { attributeMap.getAttribute("other:actualtablename") });
                    queryBuilder.addQueryParam("viewname", attributeMap.getAttribute("other:actualtablename"));
                } 
                queryBuilder.finish();
            } 
            // For child tables with a key column and no finder, adds a "<filter> is not null"
            // condition when the key column is queryable and supports IS_NOT. With an existing q
            // parameter the condition is appended with "and", unless the clause already mentions
            // the filter or the filter name contains the last child level.
            if (hasParentTable && !fallbackKeyMode && !queryBuilder.hasFinderParam() && supportsURLParams) {
                Hashtable queryParams = queryBuilder.getQueryParams();
                String keyFilterName = columns.getColumnByName(keyColumnName).getAttribute("other:filtername");
                StringBuilder where = queryBuilder.getWhereClause();
                if (StringUtils.getBoolean(columns.getColumnByName(keyColumnName).getAttribute("other:queryable"), false))
                    if (MetadataUtils.supportsOperator(columns.getColumnByName(keyColumnName).getAttribute("other:supportedoperators"), CompareOperator.IS_NOT))
                        if (queryParams.containsKey("q")) {
                            if (!StringUtils.contains(where.toString(), keyFilterName, true))
                                if (!StringUtils.contains(keyFilterName, childApiPath[childApiPath.length - 1], true)) {
                                    where.append(" and " + keyFilterName + " is not null");
                                    queryBuilder.setWhereClause(where);
                                }  
                        } else {
                            queryBuilder.addQueryParam("q", keyFilterName + " is not null");
                        }  
            } 
            // Offset paging from nextRowsKey applies only to plain queries: no row limit,
            // criteria, count, finder, finders view or serial pagination.
            if (rowLimit == 0 && !queryBuilder.hasDirectCriteria() && 
                !queryBuilder.isCountQuery() && !queryBuilder.hasFinderParam() && !isFinders && 
                !useSerialPagination)
                readOffsetAndLimit(); 
            // Serial paging always sends an explicit limit; with rowLimit 0 and pageSize 100 that
            // is limit=100.
            if (queryBuilder.hasFinderParam() || (supportsURLParams && useSerialPagination && !queryBuilder.hasDirectCriteria())) {
                ((PagedPageProvider)pageProvider).setPaged(true);
                queryBuilder.addQueryParam("limit", "" + ((rowLimit > 0) ? rowLimit : pageSize));
                // without ordered pagination the next page is addressed by offset
                if (!orderedPagination) {
                    // The next key holds a numeric offset here; an unparseable key gives -1.
                    if (!StringUtils.isEmpty(nextRowsKey))
                        currentOffset = StringUtils.toInt(nextRowsKey, -1); 
                    queryBuilder.addQueryParam("offset", "" + currentOffset);
                } else { 
                    // Wraps the existing filter and adds a greater-than test on the ordered key;
                    // for example "a=1" with next key 50 becomes "(a=1) and <filter>" followed by
                    // the BIGGER symbol and 50.
                    if (!StringUtils.isEmpty(nextRowsKey)) {
                        String paginationFilterName = columns.getColumnByName(viewConfig.getAttribute("other:orderedpaginationkey")).getAttribute("other:filtername");
                        StringBuilder where = queryBuilder.getWhereClause();
                        if (where.length() > 0) {
                            where.insert(0, "(");
                            where.append(") and ");
                        } 
                        where.append(paginationFilterName).append(OperatorFormatter.toSymbol(CompareOperator.BIGGER)).append(nextRowsKey);
                    } 
                } 
                queryBuilder.finish();
            } 
            boolean dontAddAPIVersionToURL = StringUtils.getBoolean(viewConfig.getAttribute("other:dontaddapiversiontourl"), false);
            RestRequest restRequest;
            if (includeChildObjects) {
                // "+" is replaced by "%20" so spaces in the query string keep their percent
                // encoding.
                restRequest = RestConnectionUtils.createRequestWithMode(connectionProps, StringUtils.replace(queryBuilder.getQueryString(), "+", "%20"), StringUtils.getBoolean(viewConfig.getAttribute("other:hasstaticselectpath"), false), dontAddAPIVersionToURL);
            } else {
                restRequest = RestConnectionUtils.createRequestWithMode(connectionProps, StringUtils.replace(queryBuilder.getQueryString(), "+", "%20"), true, dontAddAPIVersionToURL);
            } 
            // Count queries and root-xpath tables read values from the response root, so the
            // parent path is cleared.
            if (queryBuilder.isCountQuery() || StringUtils.getBoolean(viewConfig.getAttribute("other:userootxpath"), false))
                parentApiName = ""; 
            // The writer routes each parsed row to processResponse, using the path-to-field map
            // from buildResponseKeyMap.
            RequestExecutor getExecutor = new RequestExecutor(restRequest, RestConnectionUtils.createWriterForTable(writer, this, parentApiName, true, buildResponseKeyMap()));
            getExecutor.setHandler(new ResponseHandler(table));
            // Skipped when readOffsetAndLimit only queued the first page.
            if (fetchNextPage)
                getExecutor.execute(); 
        } 
        // the last ordered key read addresses the next page
        if (orderedPagination && !StringUtils.isEmpty(lastOrderedKey)) {
            // The key is set only if processResponse reached a row with the ordered key, so an
            // empty page queues nothing.
            pageProvider.addPage(lastOrderedKey);
        }

        // Saves the offsets only when a child page was queued during this load.
        if (pageQueued)
            MetadataUtils.setContextValue(context, "urlOffsetMapping", pageOffsets); 
        if (rowData != null) {
            // Renames keys to their internal names. For child tables, a nested "items." key is
            // also copied to its last segment when that column exists and is displayable; for
            // example "items.x.name" is copied to "name".
            MetadataUtils.mapColumnNames(rowData, columns, "other:internalname", true);
            if (hasParentTable) {
                for (String normalizedColumnName : StringUtils.keysOf(rowData)) {
                    if (StringUtils.contains(normalizedColumnName, "items.", false)) {
                        String[] parts = StringUtils.split(normalizedColumnName, ".");
                        String columnName = parts[parts.length - 1];
                        if (columns.hasColumn(columnName) && 
                            columns.isDisplayable(columnName))
                            rowData.put(StringUtils.normalizeName(columnName), rowData.get(normalizedColumnName)); 
                    } 
                } 
                // Mirror finder columns are removed unless the query itself supplied them or their
                // name contains the word "finder".
                HashSet mirrorColumns = queryBuilder.getMirrorColumns();
                for (ColumnDef column : columns.getColumns()) {
                    String normalizedColumnName = StringUtils.normalizeName(column.getName());
                    if (rowData.containsKey(normalizedColumnName) && 
                        StringUtils.getBoolean(column.getAttribute("other:mirror"), false) && 
                        !mirrorColumns.contains(normalizedColumnName) && 
                        StringUtils.getBoolean(column.getAttribute("other:findercolumn"), false) && 
                        !StringUtils.containsWord("finder", normalizedColumnName))
                        rowData.remove(normalizedColumnName); 
                } 
            } 
        } 
    }
    
    /**
     * Prepends a "json/items/<level>/items/;" prefix for each child level that is not already
     * present, so the last level ends up outermost. With three levels, the nested prefix for
     * levels 1 and 2 is added first. For example, levels ["a"] and path "p" give
     * "json/items/a/items/;p".
     */
    private String prefixApiPath(String apiPath) {
        String baseApiPath = "json/items/";
        if (childApiPath.length == 3) {
            String prefix = baseApiPath + childApiPath[1] + "/items/" + childApiPath[2] + "/items/;";
            apiPath = prefix + apiPath;
        } 
        for (String childApiName : childApiPath) {
            String childPrefix = baseApiPath + childApiName + "/items/;";
            if (!StringUtils.contains(apiPath, childPrefix, false))
                apiPath = childPrefix + apiPath; 
        } 
        return apiPath;
    }

    // paging string: query|depth|expand=path|key,value|...
    private void fetchExpandedRows(ConnectionProps connectionProps, ResultWriter writer, String apiPath, String pagingString) throws ServiceException {
        // Fields of the paging string: object name, depth, expand=path, then key,value pairs. For
        // example "objs|2|expand=b.c|id,5|pid,null" sets object name "objs", depth 2, expand path
        // "b.c" and childValues {id=5, pid=null}; inChildRequest brackets the request so
        // processResponse remaps its rows.
        inChildRequest = true;
        String[] splitKey = pagingString.split("\\|");
        childValues = parseExpandValues(splitKey);
        expandDepth = StringUtils.parseInt(splitKey[1]);
        String[] expandParts = StringUtils.split(splitKey[2], "=");
        // An "expand=" entry with no value gives an empty expand path.
        expandPath = (expandParts.length == 2 && !StringUtils.isEmpty(expandParts[1])) ? expandParts[1] : "";
        queryBuilder.setObjectName(splitKey[0]);
        RestRequest restRequest = RestConnectionUtils.createRequest(connectionProps, StringUtils.replace(queryBuilder.getQueryString(), "+", "%20"), false);
        RequestExecutor getExecutor = new RequestExecutor(restRequest, RestConnectionUtils.createWriterForTable(writer, this, apiPath, true, buildResponseKeyMap()));
        getExecutor.setHandler(new ResponseHandler(viewConfig.getName()));
        getExecutor.execute();
        inChildRequest = false;
    }

    /**
     * Reads the pairs from index 3 onward; each entry must hold "key,value", and the literal
     * "null" is mapped back to a Java null, matching what joinExpandValues writes.
     */
    private HashMap<String, String> parseExpandValues(String[] splitPagingString) {
        HashMap<String,String> results = new HashMap<String,String>();
        for(int expandIndex = 3; expandIndex < splitPagingString.length; expandIndex++) {
            String[] splitEntry = StringUtils.split(splitPagingString[expandIndex], ",");
            String value = StringUtils.isEqual(splitEntry[1], "null") ? null : splitEntry[1];
            results.put(splitEntry[0], value);
        }
        return results;
    }

    /**
     * Clears every query parameter before setting offset, limit and an optional expand. For
     * example, offset 200 with pageSize 100 yields offset=200&limit=100 against the target href.
     */
    private String buildPageUrl(int offset, String expandPath, String targetHref) throws ServiceException {
        queryBuilder.getQueryParams().clear();
        queryBuilder.addQueryParam("offset", StringUtils.toString(offset));
        queryBuilder.addQueryParam("limit", StringUtils.toString(pageSize));
        if (!StringUtils.isEmpty(expandPath))
            queryBuilder.addQueryParam("expand", StringUtils.toExpandParam(expandPath));
        return FinderQueryBuilder.buildQueryString(queryBuilder.getQueryParams(), new String[] {targetHref}, false, true, queryBuilder.getOperation());
    }

    /**
     * Picks the first key column that is not a foreign key; if there is none, fallback key mode is
     * switched on.
     */
    private void findKeyColumn() throws ServiceException {
        for (ColumnDef column : columns.getColumns()) {
            if (column.isKeyColumn()) {
                if (!StringUtils.getBoolean(column.getAttribute("other:isforeignkey"), false)) {
                    keyColumn = StringUtils.normalizeName(column.getAttribute("other:internalname"));
                    keyColumnName = column.getName();
                    return;
                } 
            }
        }
        fallbackKeyMode = true;
    }

    /**
     * On the first page the provider only records pageSize and currentOffset, and fetchNextPage is
     * cleared so init sends no request. Otherwise parseOffset returns the offset from the next key
     * and fills limit[0] with the page limit.
     */
    private void readOffsetAndLimit() throws ServiceException {
        if (StringUtils.isEmpty(nextRowsKey)) {
            ((PagedPageProvider)pageProvider).setPageSize(pageSize);
            ((PagedPageProvider)pageProvider).setOffset(currentOffset);
            pageProvider.addPage("foo");
            fetchNextPage = false;
        } else {
            int[] limit = new int[1];
            currentOffset = PagedPageProvider.parseOffset(nextRowsKey, limit);
            queryBuilder.addQueryParam("offset", StringUtils.toString(currentOffset));
            queryBuilder.addQueryParam("limit", StringUtils.toString(limit[0]));
            queryBuilder.finish();
        } 
    }

    /**
     * Maps an internal name to the column's display name; returns null when no column matches.
     */
    private String findColumnByInternalName(String name) {
        for (ColumnDef column : columns.getColumns()) {
            if (StringUtils.isEqual(column.getAttribute("other:internalname"), name))
                return column.getName(); 
        } 
        return null;
    }
    
    /**
     * Handles each response row: queues further pages, builds the key index, remaps child rows
     * into the parent column layout, skips rows without a key, and writes the rest. It shares
     * keyIndex, pageOffsets and rowData with init and with later loads through the fields and the
     * context.
     */
    @Override
    public void processResponse(ResultWriter writer) throws ServiceException {
        ResultRow row = writer.getRow();
        int childLoopCount;

        // On a child request with no stored index, every column not yet indexed gets the next
        // position after the current maximum; for example, with a maximum of 4, two new columns
        // get 5 and 6.
        if (!keyIndexBuilt && inChildRequest) {
            int currentIndex = maxKeyIndex();
            for (ColumnDef column : columns.getColumns()) {
                String internalName = StringUtils.normalizeName(column.getAttribute("other:internalname"));
                if (!keyIndex.containsKey(internalName))
                    keyIndex.put(internalName, ++currentIndex); 
            } 
            if (MetadataUtils.getContextValue(context, "keyIndex") == null)
                MetadataUtils.setContextValue(context, "keyIndex", keyIndex);
            keyIndexBuilt = true;
        } 
        boolean rowAllNull = true;
        ResultRow tempRow = ResultRowFactory.create();
        tempRow.setReady(true);
        if (inChildRequest) {
            // A full child page (rowcount of at least pageSize) may have more rows. The next
            // offset is offset + pageSize; for example 0 + 100 = 100. It is skipped when the href
            // is empty or already queued at that offset or higher.
            if (StringUtils.toInt(row.get("rowcount"), -1) >= pageSize) {
                String href = row.get("href");
                int offsetParam = StringUtils.toInt(row.get("offset"), 0) + pageSize;
                if (!(StringUtils.isEmpty(href) || (
                      pageOffsets.containsKey(href) && offsetParam <= pageOffsets.get(href).intValue()))) {
                    pageOffsets.put(href, Integer.valueOf(offsetParam));
                    // The page string uses the format that fetchExpandedRows parses, so the queued
                    // page becomes a later child request.
                    pageProvider.addPage(buildPageUrl(offsetParam, expandPath, href) + "|" + expandDepth + "|" + 
                            "expand" + "=" + expandPath + "|" + 
                            joinExpandValues(childValues));
                    pageQueued = true;
                } 
            } 
            // rowAllNull stays true when no column value was found, so the original row is kept at
            // the end.
            mapKeysToColumns(row, tempRow);
            rowAllNull = isAllNull(tempRow.getValues());
            // Parent key values passed down in the paging string fill their key positions, so
            // child rows carry their parent's keys.
            if (childValues != null)
                for (Enumeration<String> enumeration = CollectionUtils.enumerateKeys(childValues); enumeration.hasMoreElements(); ) {
                    String key = enumeration.nextElement();
                    if (!StringUtils.isEmpty(childValues.get(key))) {
                        tempRow.getValues().set(keyIndex.get(key).intValue(), childValues.get(key));
                        tempRow.getKeyMap().put(findColumnByInternalName(key), keyIndex.get(key));
                    } 
                }  
        } 
        // Plain paging queues the next offset once per load; for example currentOffset 200 with
        // pageSize 100 queues "300". Serial, ordered, child, primary-key and direct-criteria
        // queries do not queue it.
        if (!(
                paginationDisabled || inChildRequest || nextPageQueued || orderedPagination || 
                queryBuilder.hasPrimaryKey() || 
                (!queryBuilder.hasFinderParam() && queryBuilder.hasDirectCriteria())))
                    
        {
            nextPageQueued = true;
            pageProvider.addPage(StringUtils.toString(currentOffset + pageSize));
        } 
 
        if (childApiPath != null)
            for (childLoopCount = 0; childLoopCount < childApiPath.length; childLoopCount++) {
                // For each child level whose count reaches pageSize, the "self" link is used when
                // the level has several links.
                if (StringUtils.toInt(row.get("childCount" + childLoopCount), -1) >= pageSize) {
                    String href = null;
                    int hrefCount = row.getCount("childHref" + childLoopCount);
                    if (hrefCount > 1) {
                        for (int j = 0; j < hrefCount; j++) {
                            if (StringUtils.isEqual(row.get("childRel" + childLoopCount, j), "self")) {
                                href = row.get("childHref" + childLoopCount, j);
                                break;
                            } 
                        } 
                    } else {
                        href = row.get("childHref" + childLoopCount);
                    } 
                    // The expand path covers the levels below the current one; for levels [a,b,c],
                    // level 0 gives "b.c" and level 2 gives "".
                    String childExpandPath = "";
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = childLoopCount; i < childApiPath.length - 1; i++)
                        stringBuilder.append("." + childApiPath[i + 1]); 
                    if (!StringUtils.isEmpty(stringBuilder.toString()))
                        childExpandPath = stringBuilder.substring(1); 
                    int childDepth = childLoopCount + 1;
                    int childOffset = StringUtils.toInt(row.get("childOffset" + childLoopCount), 0) + pageSize;
                    // Proceeds when the href is non-empty and has either never been queued or was
                    // queued at an offset different from childOffset.
                    if (!(StringUtils.isEmpty(href) || (
                          pageOffsets.containsKey(href) && (
                          !pageOffsets.containsKey(href) || (
                          pageOffsets.get(href).intValue() == childOffset))))) {
                        // The first childDepth foreign key columns carry this row's values and the
                        // rest are null; with "other:uniqueids" set, twice as many carry values
                        // (depth 1 gives 2).
                        HashMap<String,String> parentKeys = new HashMap<String,String>();
                        int foreignKeyNumber = 1;
                        int count = childDepth;
                        if (!StringUtils.isEmpty(viewConfig.getAttribute("other:uniqueids")))
                            count = childDepth * 2;
                        for (ColumnDef column : columns.getColumns()) {
                            if (StringUtils.getBoolean(column.getAttribute("other:isforeignkey"), false)) {
                                if (foreignKeyNumber <= count) {
                                    parentKeys.put(StringUtils.normalizeName(column.getAttribute("other:internalname")), 
                                            row.get(column.getAttribute("other:internalname")));
                                } else {
                                    parentKeys.put(StringUtils.normalizeName(column.getAttribute("other:internalname")), 
                                            null);
                                } 
                                foreignKeyNumber++;
                            } 
                        } 
                        // Queues only a new href or a higher offset than the one already stored.
                        if (!pageOffsets.containsKey(href) || childOffset > pageOffsets
                                .get(href).intValue()) {
                            pageOffsets.put(href, Integer.valueOf(childOffset));
                            pageProvider.addPage(buildPageUrl(childOffset, childExpandPath, href) + "|" + childDepth + "|" + 
                                    "expand" + "=" + childExpandPath + "|" + 
                                    joinExpandValues(parentKeys));
                            pageQueued = true;
                        } 
                    } 
                } 
            }  
    
        if (rowData == null) {
            // The first row's key map becomes the shared layout, with mirror columns appended
            // after its existing positions.
            rowData = row.getKeyMap();
            collectMirrorColumns(rowData, columns, fetchSource, mirrorValues);
            // The positions count as built only when they include the key column; only then are
            // they stored in the context.
            if (!keyIndexBuilt) {
                for (Enumeration enumeration = CollectionUtils.enumerateKeys(rowData); enumeration.hasMoreElements(); ) {
                    String key = (String)enumeration.nextElement();
                    keyIndex.put(key, (Integer)rowData.get(key));
                } 
                keyIndexBuilt = keyIndex.containsKey(keyColumn);
                if (keyIndexBuilt && MetadataUtils.getContextValue(context, "keyIndex") == null)
                    MetadataUtils.setContextValue(context, "keyIndex", keyIndex); 
            } 
        } 
        // A later row that finally contains the key column completes the index with every column
        // it holds.
        if (!keyIndexBuilt && row.getKeyMap().containsKey(keyColumn)) {
            HashMap rowKeyMap = row.getKeyMap();
            for (ColumnDef column : columns.getColumns()) {
                String normalizedColumnName = StringUtils.normalizeName(column.getAttribute("other:internalname"));
                if (rowKeyMap.containsKey(normalizedColumnName))
                    keyIndex.put(normalizedColumnName, (Integer)rowKeyMap.get(normalizedColumnName)); 
            } 
            keyIndexBuilt = true;
            if (MetadataUtils.getContextValue(context, "keyIndex") == null)
                MetadataUtils.setContextValue(context, "keyIndex", keyIndex); 
        } 
        // An empty page with no further rows writes nothing.
        if (StringUtils.toInt(row.get("rowcount"), -1) == 0 && 
            !StringUtils.getBoolean(row.get("hasMore"), false))
            return; 
        // Finders rows expose their format under "type".
        if (isFinders)
            if (!StringUtils.isEmpty(row.get("format")))
                row.put("type", row.get("format"));  
        // Records this row's ordered key value; init queues the last one as the next page.
        if (orderedPagination)
            lastOrderedKey = row.get(columns.getColumnByName(viewConfig.getAttribute("other:orderedpaginationkey")).getAttribute("other:internalname"));
        if (inChildRequest) {
            // Child rows are skipped until positions are known, when the key position is empty, or
            // in fallback mode when the child count field reads "0".
            if (!keyIndexBuilt)
                return; 
            if (!fallbackKeyMode && StringUtils.isEmpty(tempRow.getValues().get(keyIndex.get(keyColumn).intValue())))
                return;
            if (fallbackKeyMode && StringUtils.isEqual(row.get(childCountField()), "0"))
                return;
        } else if (hasParentTable) {
            // Parent-table rows need a key value; in fallback mode without a static select path,
            // rows whose last-level child count is "0" or empty only get their context keys
            // reordered and are not written.
            if (!fallbackKeyMode && StringUtils.isEmpty(row.get(keyColumn)))
                return; 
            if (fallbackKeyMode && !StringUtils.getBoolean(viewConfig.getAttribute("other:hasstaticselectpath"), false) && (
                StringUtils.isEqual(row.get("childCount" + (childApiPath.length - 1)), "0") || 
                StringUtils.isEmpty(row.get("childCount" + (childApiPath.length - 1))))) {
                if (contextKeyNames != null && contextKeyNames.size() > 0)
                    reorderRowKeys(row); 
                return;
            } 
        } 
        // Fills the shared columns and mirror values; a child row that produced any value then
        // replaces the row's layout with the remapped one.
        MetadataUtils.populateRow(rowData, row.getValues(), mirrorValues);
        if (!rowAllNull) {
            row.setKeyMap(tempRow.getKeyMap());
            row.setValues(tempRow.getValues());
        } 
        if (saveContextKeys) {
            // A second saved row is an error, because the saved keys must identify exactly one
            // record.
            if (MetadataUtils.getContextValue(context, "savedcontextkeys") != null)
                throw ApiErrors.error(393220, "Could not identify a unique record in the supplied attachment table. Please supply valid key values which can uniquely identify the record you want to download the attachment of.", new Object[0]); 
            StringBuilder stringBuilder = new StringBuilder();
            // Context keys are sorted deepest first and joined with ';'; for example values 5 and
            // 9 give "5;9;".
            ArrayList<String> contextKeys = StringUtils.toList(row.getMatchingKeys("*@context.key"));
            StringUtils.sort(contextKeys, new DotCountComparator());
            for (childLoopCount = 0; childLoopCount < contextKeys.size(); childLoopCount++)
                stringBuilder.append(row.get(contextKeys.get(childLoopCount))).append(';'); 
            MetadataUtils.setContextValue(context, "savedcontextkeys", stringBuilder.toString());
        } 
        writer.flush();
    }

    /**
     * Appends each mirror column that has a non-empty expression value to columnMap at the next
     * free position, starting at the map's current size, and records its value there. For example,
     * a map of 7 entries with two such columns gets positions 7 and 8.
     */
    public void collectMirrorColumns(HashMap columnMap, TableMeta columnMeta, QueryNode query, Hashtable mirrorValues) throws ServiceException {
        Integer columnCount = columnMap.size();
        for (int i = 0; i < columnMeta.getColumnCount(); i++) {
            ColumnDef column = columnMeta.getColumn(i);
            String columnName = column.getName();
            String normalizedColumnName = StringUtils.normalizeName(column.getAttribute("other:internalname"));
            String mirrorValue = MetadataUtils.evaluateExpression(query.getExpression(), columnName);
            if (StringUtils.getBoolean(column.getAttribute("other:mirror"), false) && !StringUtils.isEmpty(mirrorValue)) {
                columnMap.put(normalizedColumnName, columnCount);
                mirrorValues.put(columnCount, mirrorValue);
                columnCount = Integer.valueOf(columnCount + 1);
            } 
        } 
    }
    private void reorderRowKeys(ResultRow row) throws ServiceException {
        ArrayList<String> contextKeys = StringUtils.toList(row.getMatchingKeys("*@context.key"));
        String[] orderedKeys = orderKeysByPresence(row, contextKeys);
        HashMap renamedKeys = new HashMap();
        for (int i = 0; i < orderedKeys.length; i++) {
            renamedKeys.put(contextKeyNames.get(i), (Integer)rowData.get(orderedKeys[i]));
            rowData.remove(orderedKeys[i]);
        } 
        Enumeration<String> enumeration = CollectionUtils.enumerateKeys(renamedKeys);
        while (enumeration.hasMoreElements()) {
            String key = enumeration.nextElement();
            rowData.put(key, renamedKeys.get(key));
        } 
    }
    
    /**
     * Orders the keys deepest first, then moves keys with a non-empty value ahead of the empty
     * ones.
     */
    private String[] orderKeysByPresence(ResultRow row, ArrayList<String> keys) throws ServiceException {
        StringUtils.sort(keys, new DotCountComparator());
        ArrayList presentKeys = new ArrayList();
        ArrayList emptyKeys = new ArrayList();
        for (String key : keys) {
            if (!StringUtils.isEmpty(row.get(key))) {
                presentKeys.add(key);
                continue;
            } 
            emptyKeys.add(key);
        } 
        presentKeys.addAll(emptyKeys);
        return StringUtils.toArray(presentKeys);
    }
    /**
     * Writes each entry as "key,value|", with a trailing "|"; a null value is appended as "null",
     * which parseExpandValues reads back as null. For example {id=5} gives "id,5|".
     */
    private String joinExpandValues(HashMap<String, String> expandMap) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Enumeration<String> enumeration = CollectionUtils.enumerateKeys(expandMap); enumeration.hasMoreElements(); ) {
            String key = enumeration.nextElement();
            stringBuilder.append(key).append(",").append(expandMap.get(key)).append("|");
        } 
        return stringBuilder.toString();
    }
    /**
     * The offset expandLevels - expandDepth + 1 picks the count field: with 2 levels, depth 2
     * gives "count" and depth 1 gives "<last level>.count". Any value other than 1 to 3 returns
     * null.
     */
    private String childCountField() {
        String field = null;
        switch (expandLevels - expandDepth + 1) {
            case 1:
                field = "count";
                break;
            case 2:
                field = childApiPath[childApiPath.length - 1] + ".count";
                break;
            case 3:
                field = "items." + childApiPath[childApiPath.length - 1] + ".count";
                break;
        } 
        return field;
    }
    /**
     * An empty vector counts as all null.
     */
    private boolean isAllNull(Vector row) {
        boolean rowAllNull = true;
        for (Object value : row) {
            if (value != null) {
                rowAllNull = false;
                break;
            } 
        } 
        return rowAllNull;
    }
    /**
     * Returns 0 for an empty index, so the first new position assigned is 1.
     */
    private int maxKeyIndex() {
        int currentMax = 0;
        for (Enumeration<String> enumeration = CollectionUtils.enumerateKeys(keyIndex); enumeration.hasMoreElements(); ) {
            String key = enumeration.nextElement();
            int currentIndex = keyIndex.get(key).intValue();
            if (currentIndex > currentMax)
                currentMax = currentIndex; 
        } 
        return currentMax;
    }
    private Hashtable buildResponseKeyMap() {
        Hashtable responseKeyMap = new Hashtable();
        // A count query maps only the total to the count field, which defaults to "count".
        if (queryBuilder.isCountQuery()) {
            responseKeyMap.put("/json/totalResults", StringUtils.isEmpty(queryBuilder
                    .getCountField()) ? "count" : queryBuilder.getCountField());
        } else {
            String[] aggregateColumns = StringUtils.split(viewConfig.getAttribute("other:aggregatecolumns"), ",");
            // Per child level the path grows, for example "/json/items/a", then
            // "/json/items/a/items/b", and each level's fields get the level number as a suffix.
            // Paths deeper than three levels get no child fields, and aggregate columns sit under
            // the last level.
            if (hasParentTable) {
                StringBuilder stringBuilder = new StringBuilder();
                expandLevels = childApiPath.length;
                if (childApiPath.length <= 3) {
                    stringBuilder.append("/json/items/");
                    for (int i = 0; i < childApiPath.length; i++) {
                        stringBuilder.append(childApiPath[i]);
                        responseKeyMap.put(stringBuilder + "/hasMore", "childHasMore" + i);
                        responseKeyMap.put(stringBuilder + "/links/href", "childHref" + i);
                        responseKeyMap.put(stringBuilder + "/offset", "childOffset" + i);
                        responseKeyMap.put(stringBuilder + "/count", "childCount" + i);
                        responseKeyMap.put(stringBuilder + "/links/rel", "childRel" + i);
                        stringBuilder.append("/items/");
                        if (i == childApiPath.length - 1)
                            if (aggregateColumns != null && aggregateColumns.length > 0)
                                putAggregateKeys(aggregateColumns, responseKeyMap, stringBuilder.toString());  
                    } 
                } 
            } else if (aggregateColumns != null && aggregateColumns.length > 0) {
                putAggregateKeys(aggregateColumns, responseKeyMap, "/json/items/");
            } 
            // Top-level paging fields read by processResponse on every row.
            responseKeyMap.put("/json/count", "rowcount");
            responseKeyMap.put("/json/hasMore", "hasMore");
            responseKeyMap.put("/json/offset", "offset");
            responseKeyMap.put("/json/links/href", "href");
        } 
        return responseKeyMap;
    }

    /**
     * Maps "<prefix><column>/items/" to the column name for each aggregate column.
     */
    private static void putAggregateKeys(String[] aggregateColumns, Hashtable responseKeyMap, String pathPrefix) {
        for (String columnName : aggregateColumns)
            responseKeyMap.put(pathPrefix + columnName + "/items/", columnName); 
    }
    /**
     * Builds a vector sized to the largest key position + 1 and copies into it each non-foreign
     * key column, plus each foreign key with no parent value. Columns with occurrences are read
     * under the nested key from buildChildKey. Columns missing from keyIndex are skipped, and
     * childValues must be set whenever a foreign key column exists.
     */
    private void mapKeysToColumns(ResultRow oldRow, ResultRow newRow) throws ServiceException {
        Vector oldRowValues = oldRow.getValues();
        Vector mappedRowValues = new Vector();
        Enumeration<String> keyEnumeration = null;
        int maxIndex = -1;
        for (keyEnumeration = CollectionUtils.enumerateKeys(keyIndex); keyEnumeration.hasMoreElements(); ) {
            String key = keyEnumeration.nextElement();
            int index = keyIndex.get(key).intValue();
            if (index > maxIndex)
                maxIndex = index; 
        } 
        mappedRowValues.setSize(maxIndex + 1);
        HashMap<String, Integer> oldRowKeyMap = oldRow.getKeyMap();
        String[] splitApiPath = viewConfig.getAttribute("other:childapiname").split("\\.");
        for (ColumnDef column : columns.getColumns()) {
            if (!StringUtils.getBoolean(column.getAttribute("other:isforeignkey"), false) || (
                StringUtils.getBoolean(column.getAttribute("other:isforeignkey"), false) && 
                StringUtils.isEmpty(childValues
                .get(StringUtils.normalizeName(column.getAttribute("other:internalname")))))) {
                String columnValue = null;
                String normalizedColumnName = StringUtils.normalizeName(column.getAttribute("other:internalname"));
                String occurrences = column.getAttribute("other:occurrences");
                if (!StringUtils.isEmpty(occurrences)) {
                    String childKey = buildChildKey(splitApiPath, countAtLeastDepth(parseOccurrenceDepths(occurrences)), normalizedColumnName);
                    if (oldRowKeyMap.containsKey(childKey))
                        columnValue = (String)oldRowValues.get(oldRowKeyMap.get(childKey).intValue()); 
                } else if (oldRowKeyMap.containsKey(normalizedColumnName)) {
                    columnValue = (String)oldRowValues.get(oldRowKeyMap.get(normalizedColumnName).intValue());
                } 
                if (keyIndex.containsKey(normalizedColumnName)) {
                    Integer index = keyIndex.get(normalizedColumnName);
                    mappedRowValues.setElementAt(columnValue, index.intValue());
                    newRow.getKeyMap().put(column.getName(), index);
                } 
            } 
        } 
        newRow.setValues(mappedRowValues);
    }
    /**
     * Keeps the column's last dotted segment and nests it by depth. For example, levels [a,b] at
     * depth 2 turn "p.q.name" into "a.items.name"; any depth other than 1 to 3 leaves the bare
     * segment.
     */
    private String buildChildKey(String[] childApiNames, int depth, String columnName) {
        String key = StringUtils.split(columnName, ".")[StringUtils.split(columnName, ".").length - 1];
        switch (depth) {
            case 1:
                key = "items." + key;
                break;
            case 2:
                key = childApiNames[childApiNames.length - 2] + ".items." + key;
                break;
            case 3:
                key = "items." + childApiNames[childApiNames.length - 2] + ".items." + key;
                break;
        } 
        return key;
    }
    /**
     * Counts depths at or above expandDepth; "1,2,3" with expandDepth 2 gives 2.
     */
    private int countAtLeastDepth(ArrayList<Integer> depths) {
        int count = 0;
        for (Integer depth : depths) {
            if (depth.intValue() >= expandDepth)
                count++; 
        } 
        return count;
    }
    /**
     * Splits the comma list and skips empty entries, so "1,,3" gives [1, 3].
     */
    private ArrayList<Integer> parseOccurrenceDepths(String occurrences) throws ServiceException {
        ArrayList<Integer> depths = new ArrayList();
        for (String depth : StringUtils.split(occurrences, ",")) {
            if (!StringUtils.isEmpty(depth))
                depths.add(Integer.valueOf(StringUtils.parseInt(depth))); 
        } 
        return depths;
    }
    
    /**
     * For plain tables any key column matches; for child tables only a foreign key whose
     * "other:exporterParent" equals this table's parent table.
     */
    private boolean isRelevantColumn(ColumnDef column) throws ServiceException {
        if (!hasParentTable)
            return column.isKeyColumn(); 
        return (StringUtils.getBoolean(column.getAttribute("other:isforeignkey"), false) && 
                StringUtils.isEqual(column.getAttribute("other:exporterParent"), viewConfig.getAttribute("other:parenttable")));
    }
        
    // orders keys with more dots first
    static class DotCountComparator
        implements Comparator
    {
        /**
         * Returns the second string's dot count minus the first's; "a.b.c" against "a" gives -2,
         * so the deeper key sorts first.
         */
        public int compareDotCount(String str1, String str2) {
            int dotCount1 = 0;
            int dotCount2 = 0;
            for (int i = 0; i < str1.length(); i++) {
                if (str1.charAt(i) == '.')
                    dotCount1++; 
            } 
            for (int i = 0; i < str2.length(); i++) {
                if (str2.charAt(i) == '.')
                    dotCount2++; 
            } 
            return dotCount2 - dotCount1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareDotCount((String)o1, (String)o2);
        }

        /**
         * The private constructor still lets the enclosing class create instances, which both
         * sorts above do.
         */
        private DotCountComparator() {}
    }
}
