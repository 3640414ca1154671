/*
 * Builds the column list for one REST-backed table from catalog attributes and a flattened
 * describe response. initialize reads the table's attributes and then does one of three things.
 * Internal tables load their columns from a resource file. If metadata is still unset, it only
 * sends a describe request through fetchDescribe. If processResponse or setMetadata has already
 * stored the metadata row, it builds columns with defineColumns, then appends leftover finder
 * columns. During the scan, defineColumns fills finders, pathCounts, occurrences and
 * timeCheckColumn, and every column passes through the final addColumn overload, which reads that
 * shared state.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Only initialize and processResponse carry override markers; everything else here is driven from
 * initialize.
 */
public class RestResourceDefinition implements DefinitionSource, TableDescriptor {
    /**
     * Flag to indicate whether the current entity is a view
     */
    private boolean isView = false;

    /**
     * This holds the raw definition of the entity. It is loaded in the
     * <b>initialize</b> method.
     */
    protected AttributeMap viewDefinition;

    /**
     * Holds the list of columns for this entity
     */
    protected ArrayList<MetadataDefinition.Column> columns = new ArrayList<MetadataDefinition.Column>();

    /**
     * Predicate to check whether a finder attribute is present in the current child's path.
     * This is set to true if 1 or more finder attributes are present.
     */
    private boolean hasFinderAttributes = false;

    /**
     * Stored by initialize; addColumn reads its catalog name, so columns can only be added after
     * initialize has run.
     */
    private ConnectionProps session;

    /**
     * Metadata Map
     */
    protected ResultRow metadata;
    /**
     * hasParent is true only when the parenttable attribute is non-empty, hasStaticSelectPath
     * comes from the hasstaticselectpath attribute, and useSimpleNames from the session setting
     * "usesimplenames".
     */
    private boolean hasParent, hasStaticSelectPath, useSimpleNames;
    /**
     * Stores custom finder filters
     */
    private Hashtable finders;


    /**
     * Maps table owners to the column names that are treated as keys.
     */
    protected Hashtable keyColumnsByOwner;
    /**
     * Both flags come from table attributes. They switch defineColumns between reading attributes
     * under childname (child) and adding synthetic UniqId columns (parent).
     */
    private boolean isPolymorphicChild;
    private boolean isPolymorphicParent;
    /**
     * These three lists hold table owner names, compared against the view owner; they start empty,
     * so by default no owner is restricted.
     */
    protected String[] nonFilterableTables;
    protected String[] nonQueryableTables;
    protected String[] limitedOperatorTables;
    protected Hashtable<String, String[]> parentColumnMap;
    /**
     * Passed to escapeReservedWord in addColumn, so column names matching an entry are escaped.
     */
    protected HashSet<String> reservedWords;
    /**
     * Contains the set of column names representing the Primary key(s)
     */
    protected String[] uniqueIdFields = null;
    /**
     * When setTableName has been called before initialize, the TableName parameter is ignored.
     */
    private String tableName;
    /**
     * childApiName is a dot-separated chain of child API names; timeCheckColumn holds the
     * normalized name chosen by computeTimeColumn, or stays null.
     */
    private String actualTableName, childApiName, timeCheckColumn;
    /**
     * Attribute name to the ancestor level indexes where it appears; addColumn writes them
     * comma-terminated, e.g. levels 0 and 2 give "0,2,".
     */
    private HashMap<String, ArrayList<Integer>> occurrences;

    /**
     * Maintain a Map to handle unique naming of columns from nested paths.
     */
    private HashMap<String, Integer> pathCounts = new HashMap<String, Integer>();
    /**
     * Lower values win: lastupdatedatetime 0 is preferred over creationdate 3.
     */
    private final HashMap<String, Integer> timeColumnPriority = new HashMap<String, Integer>();
    /**
     * Parsed from the requiredfields attribute; addColumn marks a column required when its raw
     * name is listed.
     */
    private String[] requiredFields = null;
    /**
     * Every collection starts empty, so a subclass or caller can fill the protected lists before
     * initialize uses them.
     */
    public RestResourceDefinition() {
        useSimpleNames = false;
        finders = new Hashtable();
        keyColumnsByOwner = new Hashtable();
        nonFilterableTables = new String[0];
        nonQueryableTables = new String[0];
        limitedOperatorTables = new String[0];
        // Map should contain the name of parent table as key and corresponding columns which link parent to child table
        parentColumnMap = new Hashtable<String, String[]>();
        reservedWords = new HashSet<String>();
        uniqueIdFields = null;
        occurrences = new HashMap<String, ArrayList<Integer>>();
    }

    /**
     * Initialize the table definitions
     *
     * @throws ServiceException
     */
    @Override
    public void initialize(ConnectionProps session, ResourceContext resourceContext, ResourceSettings resourceSettings) throws ServiceException {
        // The writer supplies the TableName and SchemaName parameters and the row that is cleared
        // before the SELECT.
        ResultWriter output = resourceSettings.getResultWriter();
        this.session = session;
        // load attribute map from output tablename
        if (tableName == null) {
            // Only read when no name was set earlier through setTableName.
            tableName = output.getParameter("TableName");
        }
        // The SchemaName parameter falls back to the session's default schema when it is empty.
        viewDefinition = MetadataUtils.getTableAttributes(session, session.getCatalogName(), StringUtils.orDefault(output.getParameter("SchemaName"), session.getDefaultSchema()), tableName, true, true);
        // Internal tables take columns from a ".rsd" resource named after the table; none of the
        // describe-based state below is set for them.
        if (StringUtils.toBoolean(viewDefinition.getAttribute("other:isinternal"), false)) {
            columns = ResourceLoader.load(viewDefinition.getName(), viewDefinition.getCatalog(), tableName, tableName + ".rsd", session);
        } else {
            this.isPolymorphicChild = StringUtils.toBoolean(viewDefinition.getAttribute("other:ischildofpolymorphicparent"), false);
            isPolymorphicParent = StringUtils.toBoolean(viewDefinition.getAttribute("other:isapolymorphicparent"), false);
            isView = StringUtils.equals("VIEW", viewDefinition.getType());
            actualTableName = viewDefinition.getAttribute("other:actualtablename");
            String parentTable = StringUtils.orDefault(viewDefinition.getAttribute("other:parenttable"), "");
            // Tested on the raw attribute, so an absent parent table leaves hasParent false while
            // parentTable becomes "".
            hasParent = !StringUtils.isEmpty(viewDefinition.getAttribute("other:parenttable"));
            childApiName = StringUtils.orDefault(viewDefinition.getAttribute("other:childapiname"), "");
            // uniqueIdFields drives buildContextKey: its length decides which path is used for
            // depth 2.
            uniqueIdFields = StringUtils.split(StringUtils.orDefault(viewDefinition.getAttribute("other:uniqueids"), ""), ",");
            hasStaticSelectPath = StringUtils.toBoolean(viewDefinition.getAttribute("other:hasstaticselectpath"), false);
            requiredFields = StringUtils.splitChars(viewDefinition.getAttribute("other:requiredfields"), ',');
            // Must run before defineColumns, since computeTimeColumn reads the priority map.
            initTimeColumnPriority();
            // Both hooks run before the metadata check. A subclass can supply metadata through
            // setMetadata or fill the protected lists there and still affect the branch below.
            onMetadataLoaded();

            afterLoad();
            useSimpleNames = session.getBoolean("usesimplenames", false);
            // fetch and process describe only if we did not already get a metadata rowset
            if (metadata == null) {

                // This branch only sends the describe request; no columns are built in this call.
                fetchDescribe(session, output, parentTable);

            } else {
                // add polymorphicUniqId column for all child tables corresponding to a polymorphic parent
                if (this.isPolymorphicChild) {
                    String[] parentSegs = StringUtils.split(viewDefinition.getAttribute("other:parentapiname"), ".");
                    int i = parentSegs.length;
                    for (String parent : parentSegs) {
                        addColumn(parent + "UniqId", false, "String", buildContextKey(i--, StringUtils.split(childApiName, ".")), parent + "UniqId", "Fields containing unique Ids for the parent tables for this child table representing a polymorphic subtype.", true, operatorsFor("String"), false, "", true, false, true, "", false, "true");
                    }
                }
                // Must come before the finder loop: defineColumns removes the finder entries it
                // attaches to root fields, so only unclaimed finders are added afterwards.
                defineColumns();
                // Add finderXXXX columns last so they appear last in the table metadata
                if (finders.size() > 0 && hasFinderAttributes) {
                    // Key "finder" keeps its own name as the path, while any other key gets a
                    // "-mirror" suffix, e.g. "bykey" becomes "bykey-mirror"; the accumulated
                    // mapping becomes the column's finder mapping.
                    for (String key : StringUtils.keysOf(finders)) {
                        FinderMapping finder = (FinderMapping) finders.get(key);
                        addColumn(finder.name, false, finder.type, key + (StringUtils.equalsIgnoreCase("Finder", key) ? "" : "-mirror"), key, key, true, "=", false, "", true, true, false, finder.mapping.toString(), false, "true");

                    }
                }

                // Reset the Metadata rowset and param map so that they are cleared for our SELECT query
                output.getRow().clearColumns("*");
                output.getRow().setValues(new HashMap());


                // This column is used to map the child aggregates with Parent tables
                if (RestConnectionUtils.metadataCache.containsKey(StringUtils.normalizeKey(StringUtils.orDefault(viewDefinition.getAttribute("other:parenttable"), ""))))
                    addColumn("CUReferenceNumber", false, "integer", "CUReferenceNumber", "CUReferenceNumber", "Maps the child aggregates with Parent tables.", false, "", false, "", false, false, false, "", true, "true");

            }
        }

    }

    /**
     * Reads from parentxpath unless it is empty or the table is a polymorphic child, in which case
     * metadataxpath is used.
     */
    private void fetchDescribe(ConnectionProps props, ResultWriter output, String parentTable) throws ServiceException {
        String parentXPath = !StringUtils.isEmpty(viewDefinition.getAttribute("other:parentxpath")) && !this.isPolymorphicChild ? viewDefinition.getAttribute("other:parentxpath") : viewDefinition.getAttribute("other:metadataxpath");

        // execute a describe query on the parent entity or this entity
        PayloadWriter writer = RestConnectionUtils.createWriter(output, this, parentXPath, false);
        if (StringUtils.isEmpty(parentTable)) {

            // Top-level tables describe themselves: "<actualTableName>/describe".
            RestConnectionUtils.executeRequest(props, writer, actualTableName + "/" + "describe", true);

        } else if (this.isPolymorphicChild) {

            // A polymorphic child describes its parent, narrowed by a URL-encoded
            // "parentapiname:discriminatorfieldvalue" query parameter.
            RestConnectionUtils.executeRequest(props, writer, parentTable + "/" + "describe" + "?polymorphicType=" + StringUtils.urlEncode(viewDefinition.getAttribute("other:parentapiname") + ":" + viewDefinition.getAttribute("other:discriminatorfieldvalue")), true);

        } else {

            RestConnectionUtils.executeRequest(props, writer, parentTable + "/" + "describe", true);

        }

        // Called after the request so the writer completes the output it has gathered.
        writer.finish();
    }

    /**
     * Return all possible permutations of polymorphic ids (referred to as 'keys') that the child
     * table (represented by the current resource) supports.
     */
    public ArrayList<String> collectPolymorphicKeys(ResultRow metadata) throws ServiceException {
        // Non-polymorphic children get an empty list.
        ArrayList<String> ids = new ArrayList<String>();
        if (StringUtils.toBoolean(viewDefinition.getAttribute("other:ischildofpolymorphicparent"), false)) {
            // The prefix is the parent API name with its dots removed, joined by "_" to the
            // discriminator value. For example, "a.b" and "X" give "ab_X", and the path
            // "children.0.item.links.0.href" then yields "ab_Xchildren.0".
            String prefix = StringUtils.replace(viewDefinition.getAttribute("other:parentapiname"), ".", "") + "_" + viewDefinition.getAttribute("other:discriminatorfieldvalue");

            String linkKeyPattern = "item.links.0.href";
            String[] paths = listMatchingPaths(metadata, "", linkKeyPattern);
            for (String path : paths) {
                String idKey = prefix + path.substring(0, path.indexOf(".item.links"));
                ids.add(idKey);
            }
        }
        return ids;
    }

    /**
     * Ranks candidate time columns by preference; computeTimeColumn keeps the lowest number seen.
     */
    private void initTimeColumnPriority() {
        timeColumnPriority.put("lastupdatedatetime", 0);
        timeColumnPriority.put("lastupdatedate", 1);
        timeColumnPriority.put("creationdatetime", 2);
        timeColumnPriority.put("creationdate", 3);
    }

    /**
     * Hook called by initialize after the attributes are read and before the metadata check; empty
     * by default.
     */
    protected void afterLoad() {
    }

    /**
     * Hook called inside defineColumns after the finder and ancestor scan and before the
     * primary-key and root-field passes.
     */
    protected void afterFinderScan() throws ServiceException  {}

    /**
     * Hook called by initialize just before afterLoad; empty by default.
     */
    public void onMetadataLoaded() {
    }

    @Override
    public void processResponse(ResultWriter resultWriter) throws ServiceException {
        // The stored row is what the next initialize call and getMetadata see.
        this.metadata = resultWriter.getRow();
    }

    private void defineColumns() throws ServiceException {
        // i starts at the depth of the child chain (0 when its first segment is empty) and is
        // decremented each time a UniqId column consumes a context key.
        int i = 0;
        String[] childArray = new String[0];
        if (uniqueIdFields != null) {
            childArray = StringUtils.split(childApiName, ".");
            i = !StringUtils.isEmpty(childArray[0]) ? childArray.length : 0;
        }
        // Starts with one empty entry so the containment test below always has an array to check,
        // even when no PrimaryKey finder is found.
        String[] pkColumns = {""};
        // Counts how many ancestor levels declare each attribute name; qualifyColumnName uses the
        // count to prefix that many path segments.
        Hashtable repeatColumns = new Hashtable();

        // One entry per level, separated by ";". Ancestors come first and this entity is the last
        // entry.
        String[] paths = StringUtils.split(buildEntityPaths(viewDefinition.getAttribute("other:metadataxpath")), ";");
        String parentPath;
        // Polymorphic children skip the finder and ancestor scans and read their attributes
        // directly under childname.
        if (!isPolymorphicChild) {
            String attributePath;

            String parent;
            String[] segments;
            // flag to check if finder has been created only once
            int hasFinder = 0;
            for (int j = 0; j < paths.length; j++) {

                attributePath = paths[j];
                if (!StringUtils.equalsIgnoreCase(attributePath, "")) {
                    // A trailing dot lets the path be used as a key prefix; the root level stays
                    // "" so its keys start directly with "collection.".
                    attributePath = attributePath + ".";
                }
                segments = StringUtils.split(attributePath, ".");

                // Matches both finder names and finder attribute names under this level, since
                // both end in ".name".
                String[] finderPath = StringUtils.nonNull(listMatchingPaths(metadata, attributePath + "collection.finders.", ".name"));

                if (StringUtils.isEmpty(attributePath)) {
                    // At the root level the parent is the parenttable attribute; deeper levels use
                    // the second-to-last segment of the dotted path.
                    parent = viewDefinition.getAttribute("other:parenttable");
                } else {
                    parent = segments[segments.length - 2];
                }

                // if child table, set the prefix with the parent table name and the hierarchy of child tables
                String prefix = parent;
                if (!StringUtils.isEmpty(attributePath)) {
                    // For nested levels the prefix is the parent table followed by the leading
                    // child API names, joined with no separator. It serves as the foreign-key
                    // parent and is checked against nonQueryableTables.
                    prefix = viewDefinition.getAttribute("other:parenttable") + StringUtils.join("", childArray, 0, j);
                }

                // Make a first pass over all columns to locate finder attributes and create columns
                for (int k = 0; k < finderPath.length; k++) {
                    int uidAdded = 0;

                    // Finder attributes are only processed at the last level, or at the first level of a table that has a parent
                    if (StringUtils.containsText(finderPath[k], "attributes.", false) && j != paths.length - 1 && !(this.hasParent && j == 0)) {
                        continue;
                    }

                    // If the path ends at a Primary Key, add those attributes referenced in the primary key as fields for the current child
                    if (!StringUtils.containsText(finderPath[k], "attributes.", false) && StringUtils.equalsIgnoreCase(metadata.getValue(finderPath[k]), "PrimaryKey") && j != paths.length - 1) {
                        String[] parts = StringUtils.split(finderPath[k], ".");
                        // parts[parts.length - 2] is the finder's index, so this lists the
                        // attributes belonging to that PrimaryKey finder.
                        String[] attrPath = StringUtils.nonNull(listMatchingPaths(metadata, attributePath + "collection.finders." + parts[parts.length - 2] + ".attributes.", ".name"));
                        for (int n = 0; n < attrPath.length; n++) {

                            String desc = StringUtils.orDefault(metadata.getValue(attributePath + "collection.finders." + parts[parts.length - 2] + ".attributes." + n + ".annotations.description"), "");
                            String type = attributeType(metadata, n, attributePath + "collection.finders." + parts[parts.length - 2] + ".");
                            boolean queryable = !StringUtils.contains(nonQueryableTables, prefix, true) && StringUtils.toBoolean(metadata.getValue(attributePath + "collection.finders." + parts[parts.length - 2] + ".attributes." + n + ".queryable"), false);
                            String attrName = metadata.getValue(attributePath + "collection.finders." + parts[parts.length - 2] + ".attributes." + n + ".name");
                            // The first time a name is seen it is kept; later repeats get relative
                            // path segments prefixed.
                            String name = disambiguateName(attrName);
                            // The column is named parent plus attribute and is a key unless
                            // donotpushidaskey is set. It is marked as a foreign key to the
                            // prefix, and its path carries "-mirror" when a static select path is
                            // in use.
                            addColumn(parent + attrName, !StringUtils.toBoolean(viewDefinition.getAttribute("other:donotpushidaskey"), false), type, name + (this.hasStaticSelectPath ? "-mirror" : ""), buildAttributePath(attrName, true, segments), desc, queryable, operatorsFor(type), true, prefix, this.hasStaticSelectPath, false, "true");
                            // A listed unique id gets a key UniqId column pointing at a context
                            // key; decrementing i makes the next one target a shallower level.
                            if (StringUtils.indexOf(this.uniqueIdFields, parent + attrName) > -1) {
                                addColumn(parent + "UniqId", true, "String", buildContextKey(i--, childArray), buildAttributePath(attrName, true, segments), desc + " Use this column's value for insert, update and delete operations, wherever applicable, instead of " + parent + attrName + ".", false, "", true, prefix, this.hasStaticSelectPath, false, "true");
                            } else if (isPolymorphicParent && uidAdded == 0) {
                                // uidAdded is reset for each finder entry, so a polymorphic parent
                                // gets at most one UniqId per PrimaryKey finder path.
                                addColumn(parent + "UniqId", false, "String", buildContextKey(i--, childArray), parent + "UniqId", desc + " Use this column's value for insert, update and delete operations, wherever applicable, instead of " + parent + attrName + ".", false, "", false, prefix, this.hasStaticSelectPath, false, false, "", false, "true");
                                uidAdded = 1;
                            }
                        }
                    }

                    // Construct the finder column by linking finder attributes with the same finder together in a list, so it can be used in the WHERE clause
                    // Create a common finder finderXXX column only if one or more finder attributes have been detected
                    if ((j == 0 && !this.hasStaticSelectPath) || (this.hasStaticSelectPath && (j == paths.length - 1))) {
                        if (hasFinder == 0) {
                            FinderMapping finder = new FinderMapping();
                            finder.type = "String";
                            finder.name = "Finder";
                            finders.put("finder", finder);
                            hasFinder = 1;
                        }
                        if (StringUtils.containsText(finderPath[k], "attributes.", false)) {
                            hasFinderAttributes = true;
                            // Entries with the same attribute name share one FinderMapping, so a
                            // field can gather several finders.
                            String attrKey = StringUtils.normalizeKey(metadata.getValue(finderPath[k]));
                            FinderMapping finder;
                            if (finders.containsKey(attrKey)) {
                                // we have seen this finder before
                                finder = (FinderMapping) finders.get(attrKey);
                            } else {
                                // a new finder attribute has been discovered
                                finder = new FinderMapping();
                                // The type comes from the attribute's format, falling back to its
                                // type.
                                finder.type = StringUtils.orDefault(metadata.getValue(StringUtils.replace(finderPath[k], "name", "format")), metadata.getValue(StringUtils.replace(finderPath[k], "name", "type")));
                                finder.name = StringUtils.toTypeName(metadata.getValue(finderPath[k]));
                            }
                            // Each entry is "finderName=attributeName", separated by ";". For
                            // example, finders ByNum and Alt on OrderNumber give
                            // "ByNum=OrderNumber;Alt=OrderNumber".
                            finder.append((finder.mapping.length() == 0 ? "" : ";") + metadata.getValue(finderPath[k].substring(0, finderPath[k].indexOf(".attributes")) + ".name") + "=" + metadata.getValue(finderPath[k]));
                            finders.put(attrKey, finder);
                        }
                    }

                }

                //add column which links parent table for currentchild
                if (hasParent && StringUtils.isEmpty(attributePath) && parentColumnMap.containsKey(viewDefinition.getAttribute("other:parenttable"))) {

                    // Runs only at the root level of a child table whose parent has an entry in
                    // parentColumnMap; it adds one column, named parent table plus attribute, for
                    // each listed linking attribute.
                    String[] properties = StringUtils.nonNull(metadata.findColumns("attributes.*.name"));
                    String[] parentcolumns = parentColumnMap.get(viewDefinition.getAttribute("other:parenttable"));
                    String parentTableName = viewDefinition.getAttribute("other:parenttable");
                    for (int p = 0; p < properties.length; p++) {
                        String[] propname = StringUtils.split(properties[p], ".");
                        // The index segment of "attributes.<n>.name" is what typeCode receives to
                        // pick the attribute's type.
                        String shortprop = propname[propname.length - 2];

                        //creates newColumn for the columns present in parent column map
                        String newColumn = metadata.getValue(properties[p]);
                        if (StringUtils.contains(parentcolumns, newColumn, true)) {
                            String parentProp = StringUtils.replace(properties[p], ".name", "");
                            String mirrorDescription = StringUtils.orDefault(metadata.getValue(parentProp + ".annotations.description"), "");
                            boolean queryable = StringUtils.toBoolean(metadata.getValue(parentProp + ".queryable"), false);
                            boolean updatable = StringUtils.toBoolean(metadata.getValue(parentProp + ".updatable"), false);
                            String type = attributeType(metadata, MetadataUtils.typeCode(shortprop), "");
                            addColumn(parentTableName + newColumn, false, type, newColumn, buildAttributePath(newColumn, true, segments), mirrorDescription, queryable && !StringUtils.contains(nonQueryableTables, viewDefinition.getOwner(), true), queryable ? operatorsFor(type) : "", false, parentTableName, false, false, updatable, "true");
                        }

                    }

                }


            }

            // Subclasses see the finder map and ancestor columns here, before root fields are
            // added.
            afterFinderScan();
            // The last path is this entity; its trailing dot is added only when it is not the
            // root.
            parentPath = paths[paths.length - 1];

            // Create columns for each child and grandchildren after scanning for finders and adding finder columns
            if (!StringUtils.equalsIgnoreCase(parentPath, "")) {
                parentPath = parentPath + ".";
            }

            // Scan for the primary key columns of this child
            String[] path = StringUtils.nonNull(listMatchingPaths(metadata, parentPath + "collection.finders." , ".name"));
            // Collects the attribute names of this entity's PrimaryKey finder; if several match,
            // the last one wins. Root fields in this list become searchable and may become keys.
            for (int n = 0; n < path.length; n++) {
                if (StringUtils.equalsIgnoreCase(metadata.getValue(path[n]), "PrimaryKey")) {
                    String[] pkParts = StringUtils.split(path[n], ".");
                    String[] pkAttrPaths = StringUtils.nonNull(listMatchingPaths(metadata, parentPath + "collection.finders." + pkParts[pkParts.length - 2] + ".attributes.", ".name"));
                    pkColumns = new String[pkAttrPaths.length];
                    for (int m = 0; m < pkAttrPaths.length; m++) {
                        pkColumns[m] = metadata.getValue(pkAttrPaths[m]);
                    }
                }
            }

            // scan for columns that contain duplicate names for the columns present in child, parent and grandparents
            for (int j = 0; j < paths.length; j++) {
                // Ancestor levels only: this entity's own path is skipped, and a top-level entity
                // (empty parentPath) counts nothing.
                attributePath = paths[j];
                if (StringUtils.equalsIgnoreCase(attributePath + ".", parentPath) || StringUtils.isEmpty(parentPath)) {
                    continue;
                }
                path = StringUtils.nonNull(listMatchingPaths(metadata, (StringUtils.isEmpty(attributePath) ? attributePath : attributePath + ".") + "attributes.", ".name"));
                for (int k = 0; k < path.length; k++) {
                    String name = metadata.getValue(path[k]);
                    if (repeatColumns.containsKey(name)) {
                        repeatColumns.put(name, (Integer) repeatColumns.get(name) + 1);
                    } else {
                        repeatColumns.put(name, 1);
                    }
                    if (!occurrences.containsKey(name)) {
                        ArrayList<Integer> indexes = new ArrayList<Integer>();
                        indexes.add(j);
                        occurrences.put(name, indexes);
                    } else {
                        occurrences.get(name).add(j);
                    }
                }
            }
        } else {
            // Polymorphic children take their root attributes from the childname subtree.
            parentPath = viewDefinition.getAttribute("other:childname") + ".";
        }
        // List of all fields in the root entity are generated here
        String[] fields = StringUtils.nonNull(listMatchingPaths(metadata, parentPath + "attributes.", ".name"));

        // Must run before the loop so addColumn can flag the chosen time column.
        computeTimeColumn(fields, metadata, parentPath);

        // flag to check if it has uniqueId created at the end
        int hasUID = 0;

        // Generate all columns defined in the root entity
        for (int n = 0; n < fields.length; n++) {
            // Values are read by index n rather than from the matched path string, which assumes
            // the attributes are numbered 0 through fields.length - 1.
            String description = StringUtils.orDefault(metadata.getValue(parentPath + "attributes." + n + ".annotations.description"), "");
            boolean queryable = StringUtils.toBoolean(metadata.getValue(parentPath + "attributes." + n + ".queryable"), false);
            boolean updatable = StringUtils.toBoolean(metadata.getValue(parentPath + "attributes." + n + ".updatable"), false);
            String fieldName = metadata.getValue(parentPath + "attributes." + n + ".name");
            // Attributes without a name produce no column.
            if (StringUtils.isEmpty(fieldName)) {
                continue;
            }
            boolean searchable = StringUtils.contains(pkColumns, fieldName, true);
            String key = StringUtils.normalizeKey(fieldName);
            String type = attributeType(metadata, n, parentPath);
            // A field is CUD-enabled unless its name ends with "_c" or it carries either segment
            // property.
            boolean cud = (!StringUtils.endsWith(fieldName, "_c", true)) && StringUtils.isEmpty(metadata.getValue(parentPath + "attributes." + n + ".properties.FND_ACFF_SegmentName")) && StringUtils.isEmpty(metadata.getValue(parentPath + "attributes." + n + ".properties.FND_ACFF_SegmentAttributeName"));
            // The finder mapping moves onto this field and the entry is removed, so initialize
            // does not add a duplicate finder column for it.
            if (finders.containsKey(key)) {
                String mapping = ((FinderMapping) finders.get(key)).mapping.toString();
                finders.remove(key);
                // Mark the column to indicate this is already present in the finder column generated above
                addColumn(fieldName, searchable && !StringUtils.toBoolean(viewDefinition.getAttribute("other:donotpushidaskey"), false), type, qualifyColumnName(repeatColumns, metadata.getValue(parentPath + "attributes." + n + ".name"), parentPath), buildAttributePath(fieldName, false, null), description, queryable && !StringUtils.contains(nonQueryableTables, viewDefinition.getOwner(), true), queryable ? operatorsFor(type) : "", false, "", false, true, false, mapping, updatable, StringUtils.toText(cud));
            } else {
                addColumn(fieldName, searchable && !StringUtils.toBoolean(viewDefinition.getAttribute("other:donotpushidaskey"), false), type, qualifyColumnName(repeatColumns, metadata.getValue(parentPath + "attributes." + n + ".name"), parentPath), buildAttributePath(fieldName, false, null), description, queryable && !StringUtils.contains(nonQueryableTables, viewDefinition.getOwner(), true), queryable ? operatorsFor(type) : "", false, "", false, false, updatable, StringUtils.toText(cud));
            }

            // Add parent attribute uniqueid column if current field is a primary key to the entity
            if (searchable) {
                if (StringUtils.indexOf(uniqueIdFields, fieldName) > -1) {
                    // The name swaps "Id" for "UniqId" when present, e.g. "OrderId" becomes
                    // "OrderUniqId"; otherwise "UniqId" is appended, e.g. "Number" becomes
                    // "NumberUniqId".
                    addColumn(StringUtils.containsText(fieldName, "Id", true) ? StringUtils.replace(fieldName, "Id", "UniqId") : fieldName + "UniqId", true, "String", buildContextKey(i--, childArray), buildAttributePath(fieldName, false, null), description + " Use this column's value in insert, update and delete operations, wherever applicable, instead of " + fieldName, false, "", false, "", false, false, false, StringUtils.toText(cud));

                } else if (isPolymorphicParent && hasUID == 0) {
                    // add uniqueId column for polymorphic parents.
                    StringBuilder sb = new StringBuilder();
                    // Nested tables use the last dotted segment of actualTableName, so
                    // "Parent.Child" gives "ChildUniqId"; hasUID limits this to one column.
                    if (hasParent) {
                        sb.append(actualTableName.substring(actualTableName.lastIndexOf(".") + 1));
                    } else {
                        sb.append(actualTableName);
                    }
                    sb.append("UniqId");
                    String uid = sb.toString();
                    addColumn(uid, false, "String", buildContextKey(i--, childArray), uid, description + " Use this column's value in insert, update and delete operations, wherever applicable, instead of " + fieldName, false, "", false, "", false, false, false, "", false, StringUtils.toText(cud));
                    hasUID = 1;
                }
            }
        }

        // When aggregatecolumns is set, it replaces the child link columns: each listed name
        // becomes an insert-only aggregate column.
        if (!StringUtils.isEmpty(viewDefinition.getAttribute("other:aggregatecolumns"))) {
            String[] aggColumns = StringUtils.split(StringUtils.orDefault(viewDefinition.getAttribute("other:aggregatecolumns"), ""), ",");
            for (String aggColumn : aggColumns)
                addColumn(aggColumn, false, "String", aggColumn, aggColumn, aggColumn, false, "", false, "", false, false, false, "", true, aggColumn, "true");
        } else {
            // add a column for each linked child table
            if (RestConnectionUtils.metadataCache.containsKey(StringUtils.normalizeKey(StringUtils.orDefault(viewDefinition.getAttribute("other:parenttable"), ""))) || RestConnectionUtils.metadataCache.containsKey(StringUtils.normalizeKey(viewDefinition.getOwner()))) {


                // Child link columns are added only when the parent table or the owner is present
                // in metadataCache.
                String[] childTables = StringUtils.nonNull(listMatchingPaths(metadata, parentPath + "children.", ".discrColumnType"));
                for (String childTable : childTables) {

                    String[] pathsTable = StringUtils.split(childTable, ".");
                    String[] currtable = StringUtils.split(StringUtils.orDefault(viewDefinition.getAttribute("other:actualtablename"), ""), ".");

                    // Accepts only child entries whose key is 2 or 3 segments longer than the
                    // actualtablename segment count, keeping direct children.
                    if (pathsTable.length == currtable.length + 3 || pathsTable.length == currtable.length + 2) {
                        String childHref = metadata.getValue(StringUtils.replace(childTable, "discrColumnType", "links.0.href"));
                        String[] linksArray = StringUtils.split(childHref, "/");

                        // The column name is the second-to-last href segment, so a href ending in
                        // "/Lines/x" gives "Lines"; attachment links are skipped.
                        String columnName = linksArray[linksArray.length - 2];
                        if (StringUtils.containsText(columnName, "attachments", true))
                            continue;

                        addColumn(columnName, false, "String", columnName, columnName, "This column can only be used for Insert. For update and delete, use child table's operations, if applicable.", false, "", false, "", false, false, false, "", true, columnName, "true");
                    }

                }
            }
        }

    }


    /**
     * Scans through all columns in this entity, looking for a column likely to reflect the last update time for rows in this entity.
     * Depending on the various candidate columns encountered, the column with the most recent time representation is chosen
     * as the timeCheckColumn for this entity.
     */
    private void computeTimeColumn(String[] fields, ResultRow metaData, String path) throws ServiceException {
        // Starting above every priority means the first queryable candidate always wins. For
        // example, creationdate (3) and then lastupdatedate (1) leave lastupdatedate chosen.
        int priority = timeColumnPriority.size();
        for (int k = 0; k < fields.length; k++) {
            boolean queryable = StringUtils.toBoolean(metaData.getValue(path + "attributes." + k + ".queryable"), false);
            queryable = queryable && !StringUtils.contains(nonQueryableTables, viewDefinition.getOwner(), true);
            if (queryable) {
                String fieldName = metaData.getValue(path + "attributes." + k + ".name");
                fieldName = StringUtils.normalizeKey(fieldName);
                if (timeColumnPriority.containsKey(fieldName) && timeColumnPriority.get(fieldName) < priority) {
                    priority = timeColumnPriority.get(fieldName);
                    timeCheckColumn = fieldName;
                }
            }
        }
    }


    /**
     * Find paths like "childXXX.attibutes.attrName" or those with name like
     * "childXXX.finderName.attributes.attrName". It ends with ".name" because this is the name of the attribute.
     */
    private String[] listMatchingPaths(ResultRow metaData, String startsWith, String endsWith) {
        // A linear scan over every column name; the results keep the order of getColumnNames.
        String[] allPaths = metaData.getColumnNames();
        ArrayList matchingPaths = new ArrayList();
        for (int i = 0; i < allPaths.length; i++) {
            if (StringUtils.startsWith(allPaths[i], startsWith, false) && StringUtils.endsWith(allPaths[i], endsWith, false)) {
                matchingPaths.add(allPaths[i]);
            }
        }
        return StringUtils.toArray(matchingPaths);
    }


    /**
     * Create a more unique name for this column if it has a conflicting name
     */
    private String qualifyColumnName(Hashtable repeatColumns, String name, String parentPath) {
        // Renames only names counted at ancestor levels, for nested tables without a static select
        // path. The count decides how many relativexpath segments are prefixed, starting from the
        // second-to-last one.
        if (repeatColumns.size() != 0 && repeatColumns.containsKey(name) && !StringUtils.isEmpty(parentPath) && !hasStaticSelectPath) {
            int i = (Integer) repeatColumns.get(name);
            StringBuilder sb = new StringBuilder();
            String[] relativePaths = StringUtils.split(viewDefinition.getAttribute("other:relativexpath"), ";");
            String[] pathSegments = StringUtils.split(relativePaths[relativePaths.length - 1], "/");
            int n = pathSegments.length - 2;
            // For example, with the last relative path "Orders/Lines/Items", a count of 1 gives
            // "Lines.Status" and a count of 2 gives "Orders.Lines.Status".
            while (i > 0) {
                sb.insert(0, pathSegments[n] + ".");
                i--;
                n--;
            }
            sb.append(name);
            return sb.toString();
        }
        return name;
    }

    /**
     * Build a path for this attribute. The actual path is determined from the
     * location of this attribute in the original hierarchy.
     */
    private String buildAttributePath(String attributeName, boolean isAncestorAttribute, String[] segments) {
        // Own fields use the plain name for top-level or static-select tables; otherwise they are
        // prefixed with the full childApiName.
        if (!isAncestorAttribute) {
            if (!hasParent || hasStaticSelectPath) {
                return attributeName;
            }
            return childApiName + "." + attributeName;
        }
        // An empty first segment marks the root level, so root ancestor attributes keep their
        // plain name.
        if (segments[0].equals("")) {
            return attributeName;
        }
        StringBuilder stringBuilder = new StringBuilder();
        String[] childApiNames = StringUtils.split(childApiName, ".");
        int k = 1;
        int index = 0;
        // One child API name is appended for every two segments after the first: 3 segments add
        // one name ("a.attr"), and 5 segments add two ("a.b.attr").
        while (k < segments.length) {
            stringBuilder.append(childApiNames[index]).append(".");
            k = k + 2;
            index++;
        }
        stringBuilder.append(attributeName);
        return stringBuilder.toString();

    }

    protected String buildContextKey(int i, String[] childArray) {
        StringBuilder builder = new StringBuilder();
        if (i == 1) {
            builder.append("items.");
        } else if (i == 2) {
            if (uniqueIdFields.length == 3) {
                builder.append("json.items.");
            } else
                builder.append(childArray[0]).append(".items.");
        } else if (i == 3) {
            builder.append("json.items.");
        }
        builder.append("@context.key");
        return builder.toString();
    }


    /**
     * Create a more unique name for this column, logs the number of times this occurs in various paths,
     * so that we have a unique name (similar to a count used for creating a unique id).
     */
    private String disambiguateName(String name) {
        // The count is stored per raw name, so each repeat sees one more than the previous call.
        int count = 0;
        if (pathCounts.containsKey(name)) {
            count = pathCounts.get(name);
        }
        pathCounts.put(name, count + 1);

        //return the first occurence of attribute without any renaming
        if (count == 0) {
            return name;
        }

        String[] relativePaths = StringUtils.split(viewDefinition.getAttribute("other:relativexpath"), ";");

        //if a parent is present
        if (relativePaths.length > 0) {

            // Up to count segments are prefixed, walking back from the second-to-last one. For
            // example, with "Orders/Lines" the second "Id" becomes "Orders.Id", and so does the
            // third, since the segments run out.
            String[] pathSegments = StringUtils.split(relativePaths[relativePaths.length - 1], "/");
            StringBuilder builder = new StringBuilder();
            int k = pathSegments.length - 2;
            while (count > 0 && k >= 0) {
                builder.insert(0, pathSegments[k] + ".");
                count--;
                k--;
            }
            if (builder.length() > 0) {
                builder.append(name);
                return builder.toString();
            }

        }
        return name;
    }

    /**
     * Shorthand that passes isFinderField as false.
     */
    protected void addColumn(String name, boolean isKey, String dataType, String path, String filterName, String description, boolean queryable, String operators, boolean isFK, String parent, boolean isMirror, boolean isCUDField, String cudEnabled) throws ServiceException {
        addColumn(name, isKey, dataType, path, filterName, description, queryable, operators, isFK, parent, isMirror, false, isCUDField, cudEnabled);
    }

    /**
     * Shorthand for a column without a query parameter or finder mapping.
     */
    protected void addColumn(String name, boolean isKey, String dataType, String path, String filterName, String description, boolean queryable, String operators, boolean isFK, String parent, boolean isMirror, boolean isFinderField, boolean isCUDField, String cudEnabled) throws ServiceException {
        addColumn(name, isKey, dataType, path, filterName, description, queryable, operators, isFK, parent, isMirror, isFinderField, false, null, isCUDField, cudEnabled);
    }

    /**
     * Shorthand for a column that is not an aggregate.
     */
    protected void addColumn(String name, boolean isKey, String dataType, String path, String filterName, String description, boolean queryable, String operators, boolean isFK, String parent, boolean isMirror, boolean isFinderField, boolean addAsQP, String filterMap, boolean isCUDField, String cudEnabled) throws ServiceException {
        addColumn(name, isKey, dataType, path, filterName, description, queryable, operators, isFK, parent, isMirror, isFinderField, addAsQP, filterMap, isCUDField, null, cudEnabled);
    }

        /*
          Define an attribute's metadata to be used in a query against this entity.
          The metadata for this attribute includes information such as its data type,
          a more descriptive update that should be used to name it appropriately, and
          other info such as whether this value should be included in search URLs.
        */

    protected void addColumn(String name, boolean isKey, String dataType, String path, String filterName, String description, boolean queryable, String operators, boolean isFK, String parent, boolean isMirror, boolean isFinderField, boolean addAsQP, String filterMap, boolean isCUDField, String aggColumn, String cudEnabled) throws ServiceException {
        // The database name comes from the session, so initialize must have stored it first.
        MetadataDefinition.Column col = new MetadataDefinition.Column();
        col.setDatabase(session.getCatalogName());
        col.setCatalog(viewDefinition.getCatalog());
        col.setOwner(viewDefinition.getOwner());

        // The original name is kept for insert, update and delete use; the insertable and
        // updateable flags are set only on tables, not views.
        if (isCUDField) {
            col.setProperty("other:cudcolumnname", name);
            if (!isView) {
                col.setProperty("IsInsertable", "true");
                col.setProperty("IsUpdateable", "true");
            }
        }

        if (StringUtils.contains(requiredFields, name, true)) {
            col.setRequired(true);
        } else {
            col.setRequired(false);
        }

        // The name is made type-safe first, then reserved-word escaped, then optionally
        // simplified; required, key and finder lookups still use the raw name.
        String safeName = StringUtils.toTypeName(name);
        // On a table, CUD-only fields are hidden; on a view, every column is visible.
        col.setVisible(isView || !isCUDField);
        String columnName = StringUtils.escapeReservedWord(reservedWords, safeName, true);

        if (useSimpleNames) {
            columnName = StringUtils.simplify(columnName);
        }
        col.setName(columnName);

        // Treat the column as a key if it is listed for this table's owner in keyColumnsByOwner
        if (!isKey && keyColumnsByOwner.containsKey(StringUtils.normalizeKey(viewDefinition.getOwner())) && StringUtils.contains((String[]) keyColumnsByOwner.get(StringUtils.normalizeKey(viewDefinition.getOwner())), name, true)) {
            // The owner-level key list can only promote a column to key; a column passed in as a
            // key stays one.
            col.setKey(true);
        } else {
            col.setKey(isKey);
        }

        if (StringUtils.equalsIgnoreCase(description, "")) {
            // An empty description falls back to the name with its first letter upper-cased, e.g.
            // "orderId" gives "OrderId".
            col.setDescription(StringUtils.toUpper(name.substring(0, 1)) + name.substring(1));
        } else {
            col.setDescription(description);
        }
        col.setType(dataType);
        col.setPath(path);

        if (!StringUtils.isEmpty(cudEnabled)) {
            // Left unset when no CUD flag is passed.
            col.setCudEnabled(StringUtils.toBoolean(cudEnabled, true));
        }

        // Filterable needs an owner outside nonFilterableTables plus any of queryable, finder
        // field or query parameter.
        if (!StringUtils.contains(nonFilterableTables, viewDefinition.getOwner(), true) && (queryable || isFinderField || addAsQP)) {
            col.setProperty("other:filterable", "true");
        }
        String key = StringUtils.normalizeKey(name);
        if (!StringUtils.isEmpty(operators) || finders.containsKey(key)) {
            // The Finder column, mirror columns and non-queryable finder fields are restricted to
            // "="; every other column gets the operators it was given.
            if (!StringUtils.equalsIgnoreCase(name, "Finder") && !isMirror && (!isFinderField || queryable)) {
                col.setProperty("other:supportedoperators", operators);
            } else {
                col.setProperty("other:supportedoperators", "=");

            }
        }

        col.setProperty("other:addasqueryparam", "" + addAsQP);
        col.setProperty("other:queryable", StringUtils.toText(queryable));

        col.setProperty("other:isforeignkey", "" + isFK);
        if (isFK) {
            col.setProperty("other:exporterParent", parent);
        }
        col.setProperty("other:mirror", "" + isMirror);
        if (!StringUtils.isEmpty(filterName)) {
            col.setProperty("other:filtername", filterName);
        }
        col.setProperty("other:findercolumn", "" + isFinderField);
        // Mirror columns are excluded from the select list.
        col.setProperty("other:excludeselect", StringUtils.toText(isMirror));

        if (!StringUtils.isEmpty(filterMap)) {
            col.setProperty("other:findermapping", filterMap);
            // The supported finders are the names before "=", so
            // "ByNum=OrderNumber;Alt=OrderNumber" becomes "ByNum, Alt".
            String[] keys = StringUtils.splitPairs(filterMap, true, ";", true);
            StringBuilder filterAttributes = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                String mapping = keys[i];
                String finderName = mapping.substring(0, mapping.indexOf("="));
                if (i > 0) {
                    filterAttributes.append(", ");
                }
                filterAttributes.append(finderName);
            }
            if (filterAttributes.length() > 0) {
                col.setProperty("other:supportedfinders", filterAttributes.toString());
            }
        }
        if (!StringUtils.isEmpty(aggColumn)) {
            col.setProperty("other:aggregate", aggColumn);
        }


        if (occurrences != null) {
            // Looked up by raw name, which matches the attribute names recorded in the ancestor
            // scan.
            ArrayList<Integer> list = occurrences.get(name);
            if (list != null && list.size() != 0) {
                StringBuilder builder = new StringBuilder();
                for (Integer i : list) {
                    builder.append(i.intValue()).append(",");
                }
                col.setProperty("other:occurrences", builder.toString());
            }
        }
        // The time column is marked on any table but can be ordered only on tables without a
        // parent.
        if (StringUtils.equalsIgnoreCase(timeCheckColumn, name)) {
            col.setProperty("other:isTimeCheckColumn", "true");
            if (!hasParent) {
                col.setProperty("other:canOrderTimeCheckColumn", "true");
            }
        }
        columns.add(col);
    }

    /**
     * The checks run in order: owners in nonQueryableTables get no operators, then limited owners
     * get a fixed set, then date types drop IN, and everything else gets the full set.
     */
    private String operatorsFor(String columnType) {
        if (StringUtils.contains(nonQueryableTables, viewDefinition.getOwner(), true)) {
            return "";
        } else if (StringUtils.contains(limitedOperatorTables, viewDefinition.getOwner(), true)) {
            return "=,!=,<,>,<=,>=,Like,IS,IN";
        } else if (StringUtils.equalsIgnoreCase(columnType, "datetime") || StringUtils.equalsIgnoreCase(columnType, "date")) {
            return "=,!=,<,>,<=,>=,Like,IS,IS_NOT";
        } else {
            return "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN";
        }
    }

    // this is method to fetch the column type if any is mentioned in the metadata.
    private String attributeType(ResultRow metaData, int i, String path) throws ServiceException {
        // BigInt maps to long and BigDecimal to decimal. Any other format keeps the declared type,
        // and a formatless "number" becomes double.
        String type = metaData.getValue(path + "attributes." + i + ".type");
        String format = metaData.getValue(path + "attributes." + i + ".format");
        if (!StringUtils.isEmpty(format)) {
            if (StringUtils.equalsIgnoreCase(format, "BigInt")) {
                return "long";
            } else if (StringUtils.equalsIgnoreCase(format, "BigDecimal")) {
                return "decimal";
            }
        } else if (StringUtils.equalsIgnoreCase(type, "number")) {
            return "double";
        }
        // otherwise the declared type is used
        return type;
    }

    /**
     * Segments before index 4 are skipped. Each "children" segment emits the segments before it,
     * joined by "." and followed by ";". Then the rest of the path up to the last segment is
     * appended with dots, and the trailing character is trimmed.
     */
    private String buildEntityPaths(String metadataPath) {
        String[] segments = StringUtils.split(metadataPath, "/");
        StringBuilder entityPaths = new StringBuilder();

        // Construct the parent entity paths, separated by ";"
        for (int i = 4; i < segments.length; i++) {
            if (StringUtils.equalsIgnoreCase(segments[i], "children")) {
                for (int j = 4; j < i; j++) {
                    entityPaths.append(segments[j]);
                    if (j != i - 1) {
                        entityPaths.append(".");
                    }
                }
                entityPaths.append(";");
            }

        }

        // Append this entity to the list of paths
        for (int i = 4; i < segments.length - 1; i++) {
            entityPaths.append(segments[i]);
            if (i != segments.length - 1) {
                entityPaths.append(".");
            }
        }
        if (entityPaths.length() > 0) {
            entityPaths.setLength(entityPaths.length() - 1);
        }

        return entityPaths.toString();

    }

    /**
     * Call before initialize to override the TableName parameter.
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns the live list that addColumn appends to.
     */
    public ArrayList<MetadataDefinition.Column> getColumns() {
        return columns;
    }

    /**
     * Returns a row set with the metadata contents of the table
     */
    public ResultRow getMetadata() {
        return metadata;
    }

    /**
     * Supplying metadata here makes the next initialize call build columns instead of sending a
     * describe request.
     */
    public void setMetadata(ResultRow metadata) {
        this.metadata = metadata;
    }

    protected boolean isDone;

    /**
     * Sets the protected isDone flag; no other state changes.
     */
    public void markDone() {
        this.isDone = true;
    }
}
