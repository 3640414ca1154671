/*
 * Static helpers for a REST connector. They build authenticated requests against the configured
 * base url, set up finder queries and payload writers, run a request into a writer, write
 * affected-row results, and build JSON bodies for inserts and updates, including nested child rows
 * read from temp tables. apiVersion and the public Hashtables are static mutable state shared by
 * all callers, and each request built here overwrites apiVersion.
 */
package DaldaRio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class RestConnectionUtils
{
  public static final String[] EXPAND_LEVELS = { "Minimal", "List", 
    "All" };
  public static final String[] VISIBILITY_LEVELS = { "All", 
    "Public", "Unlisted", "None" };
  
  public static String apiVersion = null;
  public static String RESOURCE_PATH = "/fscmRestApi/resources/{0}/";
  public static Hashtable<String, ResourceDefinition> metadataCache = new Hashtable();
  public static Hashtable<String, String> aliasTable = null;
  public static Hashtable<String, ColumnSet> childTableCache = new Hashtable();
  public static Hashtable<String, Integer> criterionBits = new Hashtable();
  public static Hashtable<String, Integer[]> requiredCriteria = new Hashtable();
  
  public static RestRequest createRequest(ConnectionProps props, String target, boolean jsonFormat)
    throws ServiceException
  {
    return createRequestWithMode(props, target, jsonFormat, false);
  }
  
  public static RestRequest createRequestWithMode(ConnectionProps props, String target, boolean jsonFormat, boolean isForRoot)
    throws ServiceException
  {
    RestRequest request = MetadataUtils.newRequest(props);
    // The url property must be non-empty; a single trailing slash is removed, so a url ending in
    // "/api/" becomes one ending in "/api" and the appended paths do not start with a double
    // slash.
    String baseUrl = props.getProperty("url").charAt(
      props.getProperty("url").length() - 1) == '/' ? props.getProperty(
      "url").substring(0, props.getProperty("url").length() - 1) : props.getProperty("url");
    applyAuthentication(props, request);
    request.setUserAgent("Acme Connector Runtime");
    
    // Because apiVersion is static, the latest request decides the value every other caller sees;
    // it defaults to "latest".
    apiVersion = StringUtils.orDefault(props.getProperty("apiversion"), "latest");
    if (jsonFormat)
    {
      if (!isForRoot) {
        // With apiversion unset and target "items", the URL is the base followed by
        // "/fscmRestApi/resources/latest/items".
        request.setUrl(baseUrl + 
          StringUtils.format(RESOURCE_PATH, new String[] { apiVersion }) + 
          target);
      } else {
        request.setUrl(baseUrl + 
          "/fscmRestApi/" + 
          target);
      }
    }
    else {
      // For non-JSON requests the target is the complete URL and the base url is not used.
      request.setUrl(target);
    }
    request.setOptions(defaultHeaders());
    
    // This header is added after setOptions, into the request's own header table.
    request.getHeaders().put("REST-Framework-Version", "9");
    return request;
  }
  
  public static FinderQueryBuilder createFinderHandler(QueryNode node, TableMeta meta, AttributeMap attributes, StatementKind operation)
  {
    FinderQueryBuilder writer = new FinderQueryBuilder(node, meta);
    writer.setEntity(attributes);
    writer.setOperation(operation);
    // A finder inferred from the node's expression keeps prepareFinderParams from running further
    // down.
    if (node.getExpression() != null) {
      writer.setInferredFinder(
        MetadataUtils.evaluateExpression(node
        .getExpression(), "Finder"));
    }
    if (!StringUtils.isEmpty(attributes.getAttribute("other:parenttable"))) {
      writer.setObjectName(StringUtils.capitalize(attributes
        .getAttribute("other:parenttable")));
    }
    // child tables are looked up under their parent table's name
    if ((operation == StatementKind.SELECT) && 
      (StringUtils.isEmpty(attributes.getAttribute("other:parenttable")) ? 
      requiredCriteria.containsKey(attributes.getName()) : requiredCriteria
      .containsKey(StringUtils.capitalize(attributes
      .getAttribute("other:parenttable")))) && (StringUtils.isEmpty(writer.getInferredFinder()))) {
      // Finder parameters are prepared only for a SELECT whose table has an entry in
      // requiredCriteria and for which no finder was inferred.
      writer.prepareFinderParams();
    }
    return writer;
  }
  
  public static Hashtable<String, String[]> defaultHeaders()
  {
    // Each call builds a new table, so a caller can change the result without affecting other
    // requests.
    Hashtable<String, String[]> headers = new Hashtable();
    headers.put("errormessagepath", new String[] { "/json/o:errorDetails/*/detail" });
    headers.put("errorcodepath", new String[] { "/json/status/" });
    return headers;
  }
  
  public static void applyAuthentication(ConnectionProps props, RestRequest request)
    throws ServiceException
  {
    // Any authscheme other than the three OAuth names, including an unset one, falls through to
    // Basic authentication.
    if (StringUtils.arrayContains(new String[] { "oauth", "oauthclient", "oauthpassword" }, 
      props.getProperty("authscheme"), true))
    {
      if (StringUtils.isEmpty(props.getProperty("OAuthAccessToken"))) {
        throw ErrorUtils.toException(new ErrorInfo(ErrorCategory.OAUTH, 
          196611, 
          "You must provide the OAuth access token. Refer to the help documentation to obtain the access token."));
      }
      request
        .setAuthorization("Bearer " + props.getProperty("OAuthAccessToken"));
    }
    else
    {
      if ((StringUtils.isEmpty(props.getProperty("user"))) || 
        (StringUtils.isEmpty(props.getProperty("password")))) {
        throw ErrorUtils.toException(new ErrorInfo(
          ErrorCategory.DATA_SOURCE, 
          327683, "Username and Password must be specified."));
      }
      // The header value is "Basic " followed by the encoding of the user, a colon and the
      // password.
      request.setAuthorization("Basic " + 
        StringUtils.base64(props.getProperty("user") + ":" + 
        props.getProperty("password")));
    }
  }
  
  public static PayloadWriter createWriter(ResultWriter writer, TableDescriptor columnMetadata, String sourcePath, boolean enableEncoding)
    throws ServiceException
  {
    return createWriterForTable(writer, columnMetadata, sourcePath, enableEncoding, null);
  }
  
  public static PayloadWriter createWriterForTable(ResultWriter writer, TableDescriptor colMetaData, String sourcePath, boolean enableEncoding, Hashtable fk)
    throws ServiceException
  {
    PayloadWriter pw = new PayloadWriter(writer);
    pw.setDescriptor(colMetaData);
    pw.setSeparator('.');
    pw.setEncoding(enableEncoding);
    pw.setValueKind(ValueKind.a);
    pw.setNested(false);
    // sourcePath may hold several paths separated by semicolons, and each one becomes a separate
    // entry.
    pw.setPaths(StringUtils.split(sourcePath, true, ";", true));

    // Foreign-key hints are set only when given; createWriter always passes null here.
    if (fk != null) {
      pw.setHints(fk);
    }
    return pw;
  }
  
  public static void executeRequest(ConnectionProps props, PayloadWriter pw, String target, boolean jsonFormat)
    throws ServiceException
  {
    RestRequest request = createRequest(props, target, jsonFormat);
    RequestExecutor executor = new RequestExecutor(request, pw);
    executor.setHandler(new ResponseHandler());
    try
    {
      executor.execute();
    }
    catch (ExecutionException e)
    {
      e.setWithStatus(false);
      throw e;
    }
  }
  
  public void initialize()
    throws ServiceException
  {
  }
  
  public static void writeRows(ResultWriter writer, ArrayList<Vector> rows, HashMap columnPositions)
    throws ServiceException
  {
    // writeRow is called once for the @affectedrows row and once for each data row, so two rows
    // give three calls and a count of "2".
    writer.setValue("@affectedrows", 
      String.valueOf(rows.size()));
    
    writer.writeRow();
    for (Vector row : rows)
    {
      // Column positions are set again before each row is written.
      writer.getRow().setPositions(columnPositions);
      
      writer.getRow().setPositionalValues(row);
      
      writer.writeRow();
    }
  }
  
  public static String buildCudBody(String pathPrefix, Hashtable values, ConnectionProps iProps, String schema, String operation)
    throws ServiceException
  {
    JsonBuilder writer = new JsonBuilder();
    for (Object i : values.keySet())
    {
      RowValue rowContent = (RowValue)values.get(i);
      ColumnDef column = rowContent.getColumn();
      // A column is rejected when it is read-only or has other:cudenabled set to false (a missing
      // value counts as true), unless other:isforeignkey marks it as a foreign key.
      if ((column.isReadOnly() || !StringUtils.toBoolean(column.getAttribute("other:cudenabled"), true)) && 
        (!StringUtils.toBoolean(column.getAttribute("other:isforeignkey"), false))) {
        throw ApiErrors.create(393220, 
          "Read only column {0} cannot be inserted or updated.", 
          new Object[] { column.getName() });
      }
      String referenceNumber = null;
      // The same cureferencenumber entry is read for every column, and its value is handed to
      // nested bodies as the parent reference.
      if (values.containsKey("cureferencenumber")) {
        referenceNumber = ((RowValue)values
          .get("cureferencenumber")).getValue();
      }
      // The reference-number column is never written to the body; its value only filters the
      // nested rows.
      if (!StringUtils.equalsIgnoreCase(column.getName(), 
        "cureferencenumber"))
      {
        String propValue = rowContent.getValue();
        int fieldType = MetadataUtils.toFieldType(
          TypeMapper.toBodyType(column.getDataType()), 
          FieldType.STRING);
        // DATE and TIMESTAMP values are parsed and reformatted before they go into the body; for
        // example, a DATE becomes yyyy-MM-dd.
        if (column.getDataType() == Types.DATE) {
          propValue = 
            DateTimeValue.parse(propValue, false, true)
            .format("yyyy-MM-dd");
        } else if (column.getDataType() == Types.TIMESTAMP) {
          propValue = 
            DateTimeValue.parse(propValue, false, true)
            .format("yyyy-MM-dd'T'HH:mm:ss.fffZ");
        }
        if (StringUtils.isEmpty(column
          .getAttribute("other:aggregate"))) {
          // Plain columns are written at pathPrefix followed by other:cudcolumnname, with the
          // field type mapped from the column's data type.
          writer.put(pathPrefix + column.getAttribute("other:cudcolumnname"), propValue, fieldType);
        }
        else
        {
          // Updates to aggregate columns are refused; only other operations may carry aggregate
          // values.
          if (StringUtils.equalsIgnoreCase(operation, "update"))
          {
            throw ApiErrors.create(393220, 
              "The update operation on aggregate columns is not supported. Please use operations on child tables to update the aggregates.", 
              new Object[0]);
          }
          // aggregate values pointing at a temp table are expanded into nested rows
          if (StringUtils.endsWith(propValue, "#temp", true))
          {
            // The parent's reference number restricts the nested rows to those that belong to this
            // record.
            String embeddedResult = buildResponseBody(propValue, iProps, schema, 
              column.getName(), referenceNumber);
            
            writer.put(pathPrefix + 
              column.getAttribute("other:cudcolumnname"), 
              embeddedResult, 
              FieldType.JSON);
          }
          else
          {
            // Any other aggregate value is sent as ready-made JSON.
            writer.put(pathPrefix + 
              column.getAttribute("other:cudcolumnname"), 
              propValue, 
              FieldType.JSON);
          }
        }
      }
    }
    return writer.toString();
  }
  
  public static String buildResponseBody(String iEmbeddedCud, ConnectionProps iProps, String schema, String iChildName, String iParentReferenceNumber)
    throws ServiceException
  {
    String cudUrl = iEmbeddedCud;
    ResultRow[] cudRows = new ResultRow[0];
    try
    {
      // The temp table name is the text before the first '#', so "Lines#temp" reads table "Lines";
      // a value without '#' fails inside this try and is rethrown as a data-source error.
      cudRows = QueryRunner.getTempTableRows(iProps, cudUrl, iChildName, 
        cudUrl.substring(0, cudUrl.indexOf("#")), false, true);
    }
    catch (Exception e)
    {
      throw ErrorUtils.wrap(e, ErrorCategory.DATA_SOURCE);
    }
    JsonBuilder writer = new JsonBuilder();
    // Metadata for the same table supplies the columns to walk and their cudcolumnname and
    // aggregate attributes.
    TableMeta embeddedSource = MetadataUtils.loadTableMeta(new ResultWriter(iProps, "rows", null), 
      iProps.getCatalogName(), schema, cudUrl
      .substring(0, cudUrl.indexOf("#")));
    int rowIndex = 0;
    for (ResultRow rowContent : cudRows)
    {
      String currentReferenceNumber = rowContent.getValue("cureferencenumber");
      boolean rowInput = false;
      for (ColumnDef column : embeddedSource.getColumns()) {
        // Row values are read by lower-cased column name, and empty values are skipped.
        if (!StringUtils.isEmpty(rowContent.getValue(column
          .getName().toLowerCase())))
        {
          String propName = column.getAttribute("other:cudcolumnname");
          if (!StringUtils.equalsIgnoreCase(propName, "cureferencenumber"))
          {
            String propValue = rowContent.getValue(column
              .getName().toLowerCase());
            int fieldType = MetadataUtils.toFieldType(
              column.getDataType(), FieldType.STRING);
            if (!StringUtils.isEmpty(column
              .getAttribute("other:aggregate")))
            {
              // Nested aggregates recurse with this row's reference number as the parent, so
              // nesting can go as deep as the temp tables do.
              if (StringUtils.endsWith(propValue, "#temp", true)) {
                propValue = buildResponseBody(
                  propValue, iProps, 
                  schema, 
                  column.getName(), 
                  currentReferenceNumber);
              }
              fieldType = FieldType.JSON;
            }
            if ((!StringUtils.isEmpty(propName)) && 
              (!StringUtils.isEmpty(propValue))) {
              // When both this row and the parent have reference numbers, the value is written
              // only if the two match ignoring case; if either is empty, the value is written
              // unfiltered.
              if ((!StringUtils.isEmpty(currentReferenceNumber)) && 
                (!StringUtils.isEmpty(iParentReferenceNumber)))
              {
                if (StringUtils.equalsIgnoreCase(currentReferenceNumber, 
                  iParentReferenceNumber))
                {
                  writer.put("json[" + 
                    rowIndex + "]/" + 
                    propName, propValue, fieldType);
                  
                  rowInput = true;
                }
              }
              else
              {
                writer.put("json[" + rowIndex + 
                  "]/" + propName, propValue, fieldType);
                
                rowInput = true;
              }
            }
          }
        }
      }
      // rowIndex moves on only for rows that wrote something, so rows A (matching), B (not
      // matching) and C (matching) become json[0] and json[1].
      if (rowInput) {
        rowIndex++;
      }
    }
    return writer.toString();
  }
  
  public static int parseReportedChildTablesDepth(String depth)
    throws ServiceException
  {
    depth = StringUtils.trim(depth);
    // Only trimmed integers 0 to 3 are accepted, so " 2 " gives 2, while "4" or "two" raise the
    // same error.
    if (StringUtils.isInteger(depth)) {
      int reportedChildTablesDepth = StringUtils.toInt(depth, 3);
      if ((reportedChildTablesDepth < 0) || (reportedChildTablesDepth > 3)) {
        throw ApiErrors.create(327683, 
          "The value of the 'ReportedChildTablesDepth' connection property must be one of the following integers: 0, 1, 2, 3.", 
          new Object[0]);
      }
      return reportedChildTablesDepth;
    }
    throw ApiErrors.create(327683, 
      "The value of the 'ReportedChildTablesDepth' connection property must be one of the following integers: 0, 1, 2, 3.", 
      new Object[0]);
  }
}
