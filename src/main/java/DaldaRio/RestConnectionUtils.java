package DaldaRio;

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
  public static Hashtable<String, Integer> columnCounts = new Hashtable();
  public static Hashtable<String, Integer[]> foreignKeyIndex = new Hashtable();
  
  public static RestRequest createRequest(ConnectionProps props, String target, boolean jsonFormat)
    throws ServiceException
  {
    return createRequestWithMode(props, target, jsonFormat, false);
  }
  
  public static RestRequest createRequestWithMode(ConnectionProps props, String target, boolean jsonFormat, boolean isForRoot)
    throws ServiceException
  {
    RestRequest request = MetadataUtils.a(props);
    String baseUrl = props.getProperty("url").charAt(
      props.getProperty("url").length() - 1) == '/' ? props.getProperty(
      "url").substring(0, props.getProperty("url").length() - 1) : props.getProperty("url");
    applyAuthentication(props, request);
    request.ac("Acme Connector Runtime");
    
    apiVersion = StringUtils.orDefault(props.getProperty("apiversion"), "latest");
    if (jsonFormat)
    {
      if (!isForRoot) {
        request.aa(baseUrl + 
          StringUtils.format(RESOURCE_PATH, new String[] { apiVersion }) + 
          target);
      } else {
        request.aa(baseUrl + 
          "/fscmRestApi/" + 
          target);
      }
    }
    else {
      request.aa(target);
    }
    request.a(defaultHeaders());
    
    request.y().put("REST-Framework-Version", "9");
    return request;
  }
  
  public static FinderQueryBuilder createFinderHandler(QueryNode node, TableMeta meta, AttributeMap attributes, StatementKind operation)
  {
    FinderQueryBuilder writer = new FinderQueryBuilder(node, meta);
    writer.a(attributes);
    writer.a(operation);
    if (node.getExpression() != null) {
      writer.setInferredFinder(
        MetadataUtils.evaluateExpression((ExpressionNode)node
        .getExpression(), "Finder"));
    }
    if (!StringUtils.isEmpty(attributes.getAttribute("other:parenttable"))) {
      writer.setObjectName(StringUtils.capitalize(attributes
        .getAttribute("other:parenttable")));
    }
    // child tables are looked up under their parent table's name
    if ((operation == StatementKind.SELECT) && 
      (StringUtils.isEmpty(attributes.getAttribute("other:parenttable")) ? 
      foreignKeyIndex.containsKey(attributes.getName()) : foreignKeyIndex
      .containsKey(StringUtils.capitalize(attributes
      .getAttribute("other:parenttable")))) && (StringUtils.isEmpty(writer.getInferredFinder()))) {
      writer.prepareFinderParams();
    }
    return writer;
  }
  
  public static Hashtable<String, String[]> defaultHeaders()
  {
    Hashtable<String, String[]> headers = new Hashtable();
    headers.put("errormessagepath", new String[] { "/json/o:errorDetails/*/detail" });
    headers.put("errorcodepath", new String[] { "/json/status/" });
    return headers;
  }
  
  public static void applyAuthentication(ConnectionProps props, RestRequest request)
    throws ServiceException
  {
    if (StringUtils.arrayContains(new String[] { "oauth", "oauthclient", "oauthpassword" }, 
      props.getProperty("authscheme"), true))
    {
      if (StringUtils.isEmpty(props.getProperty("OAuthAccessToken"))) {
        throw ErrorUtils.toException(new ErrorInfo(ErrorCategory.OAUTH, 
          196611, 
          "You must provide the OAuth access token. Refer to the help documentation to obtain the access token."));
      }
      request
        .d("Bearer " + props.getProperty("OAuthAccessToken"));
    }
    else
    {
      if ((StringUtils.isEmpty(props.getProperty("user"))) || 
        (StringUtils.isEmpty(props.getProperty("password")))) {
        throw ErrorUtils.toException(new ErrorInfo(
          ErrorCategory.DATA_SOURCE, 
          327683, "Username and Password must be specified."));
      }
      request.d("Basic " + 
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
    pw.a(colMetaData);
    pw.a('.');
    pw.a(enableEncoding);
    pw.a(ValueKind.a);
    pw.b(false);
    pw.a(StringUtils.split(sourcePath, true, ";", true));

    if (fk != null) {
      pw.a(fk);
    }
    return pw;
  }
  
  public static void executeRequest(ConnectionProps iprops, PayloadWriter pw, String ivalue, boolean iResetFilter)
    throws ServiceException
  {
    RestRequest request = createRequest(iprops, ivalue, iResetFilter);
    RequestExecutor executor = new RequestExecutor(request, pw);
    executor.setHandler(new ResponseHandler());
    try
    {
      executor.execute();
    }
    catch (ExecutionException e)
    {
      e.b(false);
      throw e;
    }
  }
  
  public void initialize()
    throws ServiceException
  {
  }
  
  public static void writeRows(ResultWriter writer, ArrayList<Vector> iRowCollection, HashMap iColDic)
    throws ServiceException
  {
    writer.setValue("@affectedrows", 
      String.valueOf(iRowCollection.size()));
    
    writer.writeRow();
    for (Vector rowContent : iRowCollection)
    {
      writer.getRow().a(iColDic);
      
      writer.getRow().a(rowContent);
      
      writer.writeRow();
    }
  }
  
  public static String buildCudBody(String covertedKey, Hashtable iDicBlock, ConnectionProps iProps, String channelName, String Operation)
    throws ServiceException
  {
    JsonBuilder writer = new JsonBuilder();
    for (Object i : iDicBlock.keySet())
    {
      RowValue rowContent = (RowValue)iDicBlock.get(i);
      ColumnDef currentUnit = rowContent.getColumn();
      if ((currentUnit.s() || !StringUtils.toBoolean(currentUnit.getAttribute("other:cudenabled"), true)) && 
        (!StringUtils.toBoolean(currentUnit.getAttribute("other:isforeignkey"), false))) {
        throw ApiErrors.create(393220, 
          "Read only column {0} cannot be inserted or updated.", 
          new Object[] { currentUnit.getName() });
      }
      String propName = null;
      if (iDicBlock.containsKey("cureferencenumber")) {
        propName = ((RowValue)iDicBlock
          .get("cureferencenumber")).getValue();
      }
      if (!StringUtils.equalsIgnoreCase(currentUnit.getName(), 
        "cureferencenumber"))
      {
        String propValue = rowContent.getValue();
        int typeBinding = currentUnit.getDataType();
        int MetadataTypeItem = MetadataUtils.a(
          TypeMapper.c(typeBinding), 
          FieldType.g);
        if (currentUnit.getDataType() == 91) {
          propValue = 
            DateTimeValue.parse(propValue, false, true)
            .format("yyyy-MM-dd");
        } else if (currentUnit.getDataType() == 93) {
          propValue = 
            DateTimeValue.parse(propValue, false, true)
            .format("yyyy-MM-dd'T'HH:mm:ss.fffZ");
        }
        if (StringUtils.isEmpty(currentUnit
          .getAttribute("other:aggregate"))) {
          writer.a(covertedKey + currentUnit.getAttribute("other:cudcolumnname"), propValue, MetadataTypeItem);
        }
        else
        {
          if (StringUtils.equalsIgnoreCase(Operation, "update"))
          {
            throw ApiErrors.create(393220, 
              "The update operation on aggregate columns is not supported. Please use operations on child tables to update the aggregates.", 
              new Object[0]);
          }
          // aggregate values pointing at a temp table are expanded into nested rows
          if (StringUtils.endsWith(propValue, "#temp", true))
          {
            String embeddedResult = buildResponseBody(propValue, iProps, channelName, 
              currentUnit.getName(), propName);
            
            writer.a(covertedKey + 
              currentUnit.getAttribute("other:cudcolumnname"), 
              embeddedResult, 
              FieldType.d);
          }
          else
          {
            writer.a(covertedKey + 
              currentUnit.getAttribute("other:cudcolumnname"), 
              propValue, 
              FieldType.d);
          }
        }
      }
    }
    return writer.toString();
  }
  
  public static String buildResponseBody(String iEmbeddedCud, ConnectionProps iProps, String channelName, String iChildName, String iParentReferenceNumber)
    throws ServiceException
  {
    String cudUrl = iEmbeddedCud;
    ResultRow[] cudRows = new ResultRow[0];
    try
    {
      boolean Istemp = true;
      cudRows = QueryRunner.a(iProps.t(), cudUrl, iChildName, 
        cudUrl.substring(0, cudUrl.indexOf("#")), false, Istemp);
    }
    catch (Exception e)
    {
      throw ErrorUtils.wrap(e, ErrorCategory.DATA_SOURCE);
    }
    JsonBuilder writer = new JsonBuilder();
    TableMeta embeddedSource = MetadataUtils.loadTableMeta(new ResultWriter(iProps, "rows", null), 
      iProps.getCatalogName(), channelName, cudUrl
      .substring(0, cudUrl.indexOf("#")));
    int translationStage = 0;
    for (ResultRow rowContent : cudRows)
    {
      String currentReferenceNumber = rowContent.getValue("cureferencenumber");
      boolean rowInput = false;
      for (ColumnDef currentUnit : embeddedSource.getColumns()) {
        if (!StringUtils.isEmpty(rowContent.getValue(currentUnit
          .getName().toLowerCase())))
        {
          String propName = currentUnit.getAttribute("other:cudcolumnname");
          if (!StringUtils.equalsIgnoreCase(propName, "cureferencenumber"))
          {
            String propValue = rowContent.getValue(currentUnit
              .getName().toLowerCase());
            int MetadataTypeItem = MetadataUtils.a(
              currentUnit.getDataType(), FieldType.g);
            if (!StringUtils.isEmpty(currentUnit
              .getAttribute("other:aggregate")))
            {
              if (StringUtils.endsWith(propValue, "#temp", true)) {
                propValue = buildResponseBody(
                  propValue, iProps, 
                  channelName, 
                  currentUnit.getName(), 
                  currentReferenceNumber);
              }
              MetadataTypeItem = FieldType.d;
            }
            if ((!StringUtils.isEmpty(propName)) && 
              (!StringUtils.isEmpty(propValue))) {
              if ((!StringUtils.isEmpty(currentReferenceNumber)) && 
                (!StringUtils.isEmpty(iParentReferenceNumber)))
              {
                if (StringUtils.equalsIgnoreCase(currentReferenceNumber, 
                  iParentReferenceNumber))
                {
                  writer.a("json[" + 
                    translationStage + "]/" + 
                    propName, propValue, MetadataTypeItem);
                  
                  rowInput = true;
                }
              }
              else
              {
                writer.a("json[" + translationStage + 
                  "]/" + propName, propValue, MetadataTypeItem);
                
                rowInput = true;
              }
            }
          }
        }
      }
      if (rowInput == true) {
        translationStage++;
      }
    }
    return writer.toString();
  }
  
  public static int parseReportedChildTablesDepth(String depth)
    throws ServiceException
  {
    depth = StringUtils.trim(depth);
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
