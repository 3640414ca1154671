/*
 * Produces table and view metadata for one schema of a REST resource service and writes it as rows
 * or resource definitions back into the ResultWriter that configure receives. configure drives
 * everything: it issues describe requests, and their rows come back through processResponse. The
 * phase field tells processResponse which of four responses it is reading: top-level self links,
 * one table's links and children, a polymorphic table's subtypes, or a subtype's child links.
 * addTable writes rows for listed tables and their dotted child paths. addChildTable builds custom
 * objects as definitions, and addPolymorphicView writes subtype views. Child paths deeper than
 * depthLimit are folded into expand and aggregate-column properties on the table at the limit.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Instance fields carry state from configure into the processResponse callbacks its requests
 * trigger, and from one callback to the next.
 */
public class ChildTableMetadataBuilder implements MetadataProvider, TableDescriptor
{

    /**
     * Selects how processResponse reads a row: 0 collects self links from the top-level describe,
     * 1 handles one custom table's describe, 2 reads a polymorphic table's discriminator and
     * mapping reference, and 3 reads a subtype's child links. configure sets it before each
     * request and never sets it back to 0.
     */
    private int phase = 0;
    private ResultWriter request;
    /**
     * Maps a table key to a comma-separated list of dotted paths; configure writes the first entry
     * as the parent and the rest as its children. No code here assigns it, so it must be filled
     * before configure loops over the href keys.
     */
    protected Hashtable childTableNames;
    /**
     * Lower-cased dotted table path to a comma-separated list of deeper paths to expand.
     * collectChildPaths and collectDiscriminatedChildren fill it, and addTable and addChildTable
     * read it.
     */
    protected Hashtable expandPaths = new Hashtable();
    /**
     * Names already given out by addTable, so uniqueName sees every name used across all parents
     * in a run.
     */
    protected HashSet<String> usedTableNames = new HashSet<String>();
    /**
     * Phase 0 result: the second-to-last segment of each self link mapped to the full href. Its
     * sorted keys become the list of tables to process.
     */
    private Hashtable hrefsByKey = new Hashtable();
    private ConnectionProps connection;
    private CacheStore store;
    private String schemaName;
    private String parentTable;
    private boolean simpleNames = false;
    /**
     * Href of the last canonical link seen in phase 1. Child tables queued from the same row take
     * their select path from it.
     */
    private String canonicalHref;
    /**
     * True while a child table, not a root table, is being written. It makes addTable and
     * addChildTable add parent properties, and it makes addChildTable write at once instead of
     * keeping the table as pendingTable.
     */
    private boolean inChildLoop = false;
    private boolean includeCustomObjects = false;
    private String polymorphicSpec;
    /**
     * Lower-cased table name to its requested subtypes; registerPolymorphic later re-keys entries
     * by dotted table path. It is null when IncludePolymorphicSubTypes yields no entries.
     */
    private Hashtable<String, PolymorphicTable> polymorphicTypes;
    /**
     * The polymorphic table that phases 2 and 3 work on. processResponse stores its discriminator
     * and mapping reference, and addPolymorphicView reads them.
     */
    private PolymorphicTable currentPolymorphic;
    /**
     * Child tables found in one phase-1 row, keyed by generated name, with the value
     * "href;path;description". processResponse writes them and clears the map at the end of every
     * row.
     */
    private Hashtable<String, String> pendingChildren = new Hashtable<String, String>();
    /**
     * Root custom table built by addChildTable outside the child loop. configure completes and
     * writes it after the describe call, once childNames holds its children.
     */
    private GenericTables.Table pendingTable;
    /**
     * Names of the child tables written for the current pendingTable, each followed by a comma.
     * configure trims the last comma and then resets the buffer.
     */
    private StringBuilder childNames = new StringBuilder();
    /**
     * Leaf collection names at the depth limit, gathered by collectDiscrColumns or
     * addAggregateNames and emptied after each use.
     */
    private ArrayList<String> aggregateNames = new ArrayList<String>();
    /**
     * Lower-cased dotted child path to the joined aggregate names for that child, read by
     * addChildTable.
     */
    private Hashtable aggregateColumns = new Hashtable();
    /**
     * Comma-separated dotted collection paths found at the depth limit for the discriminator being
     * handled. They are moved into expandPaths and the buffer is reset.
     */
    private StringBuilder discrChildPaths = new StringBuilder();

    /**
     * Settings for the top-level describe, set by readModeSettings. metadataMode is sent only
     * while metadataEnabled is true, and includedViews only while it is not null.
     */
    protected String metadataMode = "list";
    protected boolean metadataEnabled = true;
    protected String includedViews = "all";

    private ConnectionLogger logger;

    /**
     * Table names that get the urlparamsunsupported or paginationdisabled property; null marks
     * none. No code here assigns them.
     */
    protected String[] noUrlParamTables = null;
    protected String[] noPaginationTables = null;

    /**
     * Lower-cased name to custom-object definition, shared through the cache store, so a later run
     * can write cached definitions without another describe. It is only created when
     * includeCustomChildObjects is set.
     */
    private Hashtable<String, GenericTables.Table> customObjects;
    // The maximum depth that the table generator can reach when computing
    // the table hierarchy of views. All child tables below this depth are ignored.
    private int depthLimit = 3;


    @Override
    public void configure(ConnectionProps props, ResourceContext resourceContext, ResourceSettings resourceSettings)
              throws ServiceException
    {

        // The writer serves as both request and output: the query type and parameters are read
        // from it, and all rows and definitions go back into it.
        request = resourceSettings.getResultWriter();

        // Only table and view listings need this metadata; for other queries every field stays
        // unset.
        if ((!MetadataUtils.isTablesQuery(request)) && (!MetadataUtils.isViewsQuery(request)))
        {
            return;
        }

        connection = props;

        // With no matching schema nothing else runs, not even the subclass hooks.
        SchemaInfo schemaTable = MetadataUtils.findSchema(request, request.getParameter("SchemaName"));
        if (schemaTable != null)
        {

            store = MetadataUtils.getCacheStore(request);
            // A cached key list lets later runs skip the top-level describe. Definitions from the
            // schema's .rsd files are written first, ahead of any generated table.
            String[] hrefKeys = (String[]) MetadataUtils.getCached(store, "StoredTableHrefKeys");
            schemaName = schemaTable.getName();
            String definitions = ResourceFiles.loadDefinitions(connection.getCatalogName(), schemaName, "%.rsd", props, true);
            ResourceFiles.writeDefinitions(definitions, request);

            // Hooks for subclasses
            onTable(schemaName);
            beforeLoad();
            afterLoad();
            onStart();
            onEnd();

            // depthLimit has to be set before collectChildPaths, joinSegments and
            // registerPolymorphic run, since all three compare path depth against it.
            depthLimit = RestConnectionUtils.parseReportedChildTablesDepth(props.getProperty("ReportedChildTablesDepth"));

            simpleNames = props.getBoolean("usesimplenames", false);
            logger = props.getLogger();
            polymorphicSpec = props.getProperty("IncludePolymorphicSubTypes");
            // Keys are lower-cased table names at this point; registerPolymorphic later re-keys
            // entries to the dotted table path.
            polymorphicTypes = parsePolymorphicSpec(polymorphicSpec, schemaName, logger);

            // Validate and read the metadata mode and view visibility settings
            readModeSettings(props);

            // Fetch and cache the table hrefs
            if (hrefKeys == null)
            {
                // phase is still 0 here, so each response row adds self links to hrefsByKey.
                // readModeSettings must already have run, because buildDescribeQuery reads its
                // results.
                PayloadWriter writer = RestConnectionUtils.createWriter(request, this, "/json/Resources/*/", false);
                RestConnectionUtils.executeRequest(connection, writer, buildDescribeQuery(), true);
                writer.finish();
                // Keys are sorted so tables are written in a stable order, then cached as the list
                // for later runs.
                hrefKeys = StringUtils.sort(StringUtils.keyArray(hrefsByKey));

                MetadataUtils.putCached(store, "StoredTableHrefKeys", hrefKeys);
            }

            // includeCustomObjects adds plain rows for _c names that have no child list.
            // includeCustomChildObjects instead sends those names, and any name with a child list,
            // through the custom-object branch below.
            includeCustomObjects = props.getBoolean("includeCustomObjects", false);
            boolean includeCustomChildObjects = props.getBoolean("includeCustomChildObjects", false);
            if (includeCustomChildObjects)
            {
                // Reusing the shared map lets definitions built by earlier runs be written again
                // without new requests.
                customObjects = (Hashtable) MetadataUtils.getCached(store, "StoredGenericCustomObjects");
                if (customObjects == null)
                {
                    customObjects = new Hashtable();
                    MetadataUtils.putCached(store, "StoredGenericCustomObjects", customObjects);
                }
            }

            for (String hrefKey : hrefKeys)
            {
                // Each key takes one of three routes: a custom child object (a cached definition
                // or a per-table describe), a listed table with children written by addTable, or a
                // bare _c table. A name ending in _c marks a custom table throughout this class.
                if (includeCustomChildObjects && (childTableNames.containsKey(hrefKey) || StringUtils.endsWith(hrefKey, "_c", false)))
                {
                    // A cached custom table writes its own definition, then the definition of each
                    // child named in its childtablenames property; children missing from the map
                    // are skipped.
                    if (customObjects.containsKey(StringUtils.toLower(hrefKey)))
                    {
                        GenericTables.Table gt = customObjects.get(StringUtils.toLower(hrefKey));
                        gt.setSchemaName(schemaName);
                        String children = StringUtils.toLower(gt.getProperty("other:childtablenames"));
                        ResourceFiles.writeDefinitions(gt.toDefinition(), request);

                        if (!StringUtils.isEmpty(children))
                        {
                            String[] parts = StringUtils.split(children, ",");
                            for (String part : parts)
                            {
                                if (customObjects.containsKey(part))
                                {
                                    GenericTables.Table child = customObjects.get(part);
                                    child.setSchemaName(schemaName);
                                    ResourceFiles.writeDefinitions(child.toDefinition(), request);
                                }
                            }
                        }

                    } else
                    {
                        // Phase 1 reads this table's item links and children. The hint map exposes
                        // the description annotation as the tabledescription column that
                        // processResponse reads.
                        phase = 1;
                        parentTable = hrefKey;
                        Hashtable hintMap = new Hashtable();
                        hintMap.put("/json/Resources/" + parentTable + "/annotations/description", "tabledescription");
                        PayloadWriter writer = RestConnectionUtils.createWriterForTable(request, this,
                                "/json/Resources/" + parentTable + "/item/links/;/json/Resources/" + parentTable + "/children/", false, hintMap);

                        // processResponse runs for each row during this call. finish comes before
                        // pendingTable is completed, so every row and its queued children have
                        // been handled first.
                        RestConnectionUtils.executeRequest(connection, writer, parentTable + "/" + "describe", true);
                        writer.finish();

                        // The pending table requires the child names, so it is completed
                        // here. It stays null unless a canonical link has come back.
                        if (pendingTable != null)
                        {
                            if (childNames.length() > 0)
                            {
                                // Trim off last comma
                                childNames.setLength(childNames.length() - 1);
                                // For children A and B, childNames holds "A,B," and becomes "A,B".
                                pendingTable.setProperty("other:childtablenames", childNames.toString());
                            }

                            ResourceFiles.writeDefinitions(pendingTable.toDefinition(), request);
                            // Resetting both keeps this table's children out of the next key's
                            // table.
                            pendingTable = null;
                            childNames = new StringBuilder();
                        }
                    }
                } else if (childTableNames.containsKey(hrefKey))
                {
                    // collectChildPaths drops paths deeper than depthLimit and records the level
                    // just past it in expandPaths, before any row is written, so addTable can find
                    // those entries.
                    String[] tables = collectChildPaths(StringUtils.split((String) childTableNames.get(hrefKey), ","));

                    // Build the comma-separated list of child table names
                    StringBuilder childNames = new StringBuilder();
                    // Entry 0 is the parent, and the others become its child list without dots.
                    // For example, [Account, Account.Contacts, Account.Contacts.Phones] gives
                    // "AccountContacts,AccountContactsPhones".
                    if (tables.length > 1)
                    {
                        for (int t = 1; t < tables.length; t++)
                        {
                            if (t != 1)
                            {
                                childNames.append(',');
                            }
                            childNames.append(StringUtils.replace(tables[t], ".", ""));
                        }
                    }

                    // Only the parent row gets the child list. Children are written with
                    // inChildLoop set so addTable adds their parent properties, and the flag is
                    // cleared after each one.
                    for (int x = 0; x < tables.length; x++)
                    {
                        if (x != 0)
                        {
                            inChildLoop = true;
                        }
                        addTable(tables[x], x == 0 ? childNames.toString() : null);

                        inChildLoop = false;
                    }
                } else if (StringUtils.endsWith(hrefKey, "_c", false) && includeCustomObjects)
                {
                    // Custom tables without a child list are written as single rows.
                    addTable(hrefKey, null);
                }
            }

            // Polymorphic work runs after all tables, so registerPolymorphic has already enabled
            // the entries seen within the depth limit; the others stay disabled and are skipped.
            if (polymorphicTypes != null)
            {
                String[] polyKeys = StringUtils.keysOf(polymorphicTypes);
                for (String polyKey : polyKeys)
                {
                    currentPolymorphic = polymorphicTypes.get(polyKey);

                    if (currentPolymorphic.isEnabled())
                    {
                        // Call each subcollection path to get its discriminator column name,
                        // type and the type value for the current sub type
                        phase = 2;
                        StringBuilder path = new StringBuilder();
                        path.append("/json/Resources/");

                        // A dotted key such as a.b.c comes from registerPolymorphic and becomes
                        // /json/Resources/a/children/b/children/c. Its first segment is the
                        // describe target.
                        if (StringUtils.contains(polyKey, ".", false))
                        {
                            // We have a child table within a child table ...
                            String[] tablePathTables = StringUtils.split(polyKey, ".");
                            parentTable = tablePathTables[0];
                            for (int i = 0; i < tablePathTables.length; i++)
                            {
                                path.append(tablePathTables[i]);
                                if (i != tablePathTables.length - 1)
                                {
                                    path.append("/children/");
                                }
                            }
                        } else
                        {
                            parentTable = polyKey;
                            path.append(parentTable);
                        }

                        // Phase 2 rows set the discriminator and mapping reference on
                        // currentPolymorphic. Phase 3 needs that mapping reference to build each
                        // subtype request.
                        path.append("/subtypes/");
                        PayloadWriter writer = RestConnectionUtils.createWriter(request, this, path.toString(), false);

                        RestConnectionUtils.executeRequest(connection, writer, parentTable + "/" + "describe", true);

                        // Get the child tables for each of the types
                        phase = 3;
                        for (String subType : currentPolymorphic.getSubtypes())
                        {
                            currentPolymorphic.setCurrentSubtype(subType);
                            // Each request is the mapping reference plus the encoded ":subtype".
                            // Child links in the response become views through addPolymorphicView.
                            PayloadWriter subTypeWriter = RestConnectionUtils.createWriter(request, this, "/json/item/links", false);
                            try
                            {
                                RestConnectionUtils.executeRequest(connection, subTypeWriter,
                                        currentPolymorphic.getMappingRef() + StringUtils.encode(":" + subType), false);
                            } catch (ExecutionException ex)
                            {
                                logger.log(3, LogCategories.METADATA,
                                        StringUtils.format("Ignoring subtype '{0}' of the table '{1}'. The following exception was thrown when fetching its child tables: {2}",
                                                new String[]
                                                        { subType, StringUtils.replace(currentPolymorphic.getTablePath(), ".", ""), StringUtils.exceptionMessage(ex) }));
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * With depthLimit 3, a.b.c.d (three dots) is kept, and a.b.c.d.e is folded into
     * expandPaths["a.b.c.d"] as "b.c.d.e". Deeper paths are dropped. Several paths under one
     * parent are joined with commas. Only kept paths are returned, in input order.
     */
    private String[] collectChildPaths(String[] paths)
    {
        ArrayList out = new ArrayList();
        Hashtable map = new Hashtable();

        // Collect paths at the max depth to aggregate the leaf collection
        for (String name : paths)
        {
            int depth = StringUtils.countOf(name, ".");
            if (depth <= depthLimit)
            {
                out.add(name);
            } else if (depth == depthLimit + 1)
            {
                int lastDot = name.lastIndexOf('.');
                int firstDot = name.indexOf('.');
                String parentTableName = StringUtils.toLower(name.substring(0, lastDot));
                String childTableName = name.substring(firstDot + 1);
                if (map.containsKey(parentTableName))
                {
                    ((StringBuilder) map.get(parentTableName)).append(',').append(childTableName);
                } else
                {
                    map.put(parentTableName, new StringBuilder(childTableName));
                }
            }
        }

        // Only non-empty lists are stored, and an existing entry for the same key is overwritten.
        for (Enumeration e = CollectionUtils.enumerateKeys(map); e.hasMoreElements();)
        {
            String tableName = (String) e.nextElement();
            StringBuilder path = (StringBuilder) map.get(tableName);
            if (path != null)
            {
                if (path.length() > 0)
                {
                    expandPaths.put(tableName, path.toString());
                }
            }
        }
        return StringUtils.toArray(out);
    }

    /**
     * First hook, called with the schema name before any describe request; empty here.
     */
    public void onTable(String productArea) throws ServiceException
    {
    }

    /**
     * Called after onTable; afterLoad, onStart and onEnd follow in that order. All run before the
     * depth and naming settings are read. Empty here.
     */
    public void beforeLoad()
    {
    }

    /**
     * Empty hook; despite its name, it runs before any table is fetched.
     */
    public void afterLoad()
    {
    }

    /**
     * Empty hook, run between afterLoad and onEnd.
     */
    protected void onStart()
    {
    }

    /**
     * Empty hook, the last one configure calls before reading the connection settings.
     */
    protected void onEnd()
    {
    }

    /**
     * Callback for each response row of the requests configure makes; phase chooses the handling.
     * After any phase, the writer's row is emptied and queued child tables are written.
     */
    @Override
    public void processResponse(ResultWriter request) throws ServiceException
    {
        ResultRow row = request.getRow();
        if (phase == 0)
        {
            // Only consider self links
            String[] hrefCols = row.findColumns("links.href");
            // links.name and links.href columns are paired by index. For a self link, the
            // second-to-last slash-separated segment of the href names the table.
            for (int x = 0; x < hrefCols.length; x++)
            {

                if (StringUtils.equalsIgnoreCase(row.getValueAt("links.name", x), "self"))
                {
                    String[] parts = StringUtils.split(row.getValueAt(hrefCols[x], x), "/");
                    String tableHref = parts[parts.length - 2];
                    hrefsByKey.put(tableHref, row.getValueAt(hrefCols[x], x));
                }
            }
        } else if (phase == 1)
        {
            // A row with discriminator columns describes discriminated children. Otherwise only a
            // canonical link matters, and it creates the parent custom table.
            String[] discriminators = StringUtils.sort(findColumnsMatching(row, "discrColumnType"));
            if (discriminators.length > 0)
            {
                collectDiscriminatedChildren(row);
            } else
            {
                if (StringUtils.equalsIgnoreCase(row.getValue("rel"), "canonical"))
                {
                    canonicalHref = row.getValue("href");
                    // With no description annotation, the table name itself is the description.
                    String tableDescription = StringUtils.isEmpty(row.getValue("tabledescription")) ? parentTable : row.getValue("tabledescription");
                    // inChildLoop is false here, so addChildTable keeps the result as pendingTable
                    // instead of writing it.
                    addChildTable(parentTable, canonicalHref, "/json/Resources/" + parentTable, tableDescription);
                }
            }
        } else if (phase == 2)
        {
            currentPolymorphic.setDiscriminator(row.getValue("discriminator"));
            currentPolymorphic.setMappingRef(row.getValue("mapping.$ref"));
        } else if (phase == 3)
        {
            // Only links with rel child name a subtype's child tables.
            if (StringUtils.equalsIgnoreCase("child", row.getValue("rel")))
            {
                addPolymorphicView(currentPolymorphic, row.getValue("name"));
            }
        }

        // Uses the field rather than the parameter to empty the writer's current row once the
        // response has been read.
        this.request.getRow().clearColumns("*");
        this.request.getRow().setValues(new HashMap());

        // Write out the child tables collected while handling this row
        for (Enumeration e = pendingChildren.keys(); e.hasMoreElements();)
        {
            // Queued children are written with inChildLoop set, so addChildTable writes each one
            // at once with parent properties. Hashtable enumeration has no set order, so the order
            // of childNames can vary.
            inChildLoop = true;
            String childName = (String) e.nextElement();
            childNames.append(childName).append(',');

            // Each pending value is "href;path;description"
            String[] vals = StringUtils.split(pendingChildren.get(childName), ";");
            // pendingChildren is still full during this loop, so addChildTable takes the select
            // path from canonicalHref rather than from the child's own href.
            addChildTable(childName, vals[0], "/json/Resources/" + parentTable + "/children/" + vals[1], vals[2]);

        }
        inChildLoop = false;
        // Clearing after the loop keeps a row's children from being written again with the next
        // row.
        pendingChildren.clear();
    }

    /**
     * Queues one pending child per discriminator column that has a matching canonical item link.
     * When the child's collection depth equals depthLimit, it also records aggregate and expand
     * data.
     */
    private void collectDiscriminatedChildren(ResultRow row) throws ServiceException
    {
        // Collect all discriminated child tables and their link columns
        String[] discriminators = StringUtils.sort(findColumnsMatching(row, "discrColumnType"));

        String[] childLinks = StringUtils.sort(row.findColumns("*.item.links.*.rel"));

        for (String discriminator : discriminators)
        {
            // parentName is the segment just before discrColumnType; child link columns are
            // matched against it by substring.
            String[] pathParts = StringUtils.split(discriminator, ".");
            String parentName = pathParts[pathParts.length - 2];
            pathParts[pathParts.length - 1] = "annotations/description";
            // Replacing the last part, joining with / and then turning / into dots changes
            // a.b.discrColumnType into a.b.annotations.description, the column that holds the
            // child's description.
            String descSelector = StringUtils.replace(joinPath(pathParts), "/", ".");
            // children is the dotted chain of collection names. It is empty past depthLimit, and
            // then no child is queued. At exactly the limit, joinSegments also fills
            // aggregateNames and discrChildPaths.
            String children = joinSegments(discriminator, pathParts, discriminators);
            String childNameAppend = StringUtils.replace(children, ".", "");
            // Without a description, the name is the parent table plus the child chain without
            // dots.
            String tableDescription = StringUtils.isEmpty(row.getValue(descSelector)) ? parentTable + "" + childNameAppend
                    : row.getValue(descSelector);
            // The same parts, now ending in attributes and joined with /, form the child's path
            // below the parent's children node.
            pathParts[pathParts.length - 1] = "attributes";

            for (String childLink : childLinks)
            {
                if (StringUtils.equalsIgnoreCase(row.getValue(childLink), "canonical") && StringUtils.contains(childLink, parentName, false))
                {
                    String path = joinPath(pathParts);
                    if (!StringUtils.isEmpty(children))
                    {
                        // Queue the child table; it is written after the row is handled
                        pendingChildren.put(parentTable + childNameAppend, row.getValue(hrefKey(childLink)) + ";" + path + ";" + tableDescription);

                        // If there are attributes to be aggregated
                        if (aggregateNames.size() > 0)
                        {
                            // Keyed by the lower-cased parent.children path, the form
                            // addChildTable looks up.
                            String mapKey = StringUtils.toLower(parentTable + "." + children);
                            aggregateColumns.put(mapKey, StringUtils.join(aggregateNames));
                            aggregateNames.clear();

                            expandPaths.put(mapKey, discrChildPaths.toString());
                            discrChildPaths.setLength(0);
                        }

                    }
                }
            }
        }
    }

    /**
     * Example: with table path account, subtype Person and child contacts, rawName is
     * account.:Personcontacts. The view name becomes account_Personcontacts, then capitalized, and
     * actualTableName becomes account.contacts.
     */
    private void addPolymorphicView(PolymorphicTable pt, String childName) throws ServiceException
    {
        String subType = pt.getCurrentSubtype();
        String rawName = pt.getTablePath() + "." + ":" + subType + childName;
        String tableName = StringUtils.replace(rawName, ".", "");
        tableName = StringUtils.replace(tableName, ":", "_");
        tableName = StringUtils.capitalize(tableName);
        if (simpleNames)
        {
            tableName = StringUtils.toSimpleName(tableName);
        }
        request.setValue("TableName", tableName);
        request.setValue("BaseCatalogName", connection.getCatalogName());
        request.setValue("BaseSchemaName", schemaName);
        request.setValue("Description", tableName);

        String actualTableName = rawName.substring(0, rawName.indexOf(':')) + childName;

        StringBuilder select = new StringBuilder();
        StringBuilder childApiName = new StringBuilder();
        StringBuilder leafName = new StringBuilder();
        StringBuilder parentApiName = new StringBuilder();
        // We have a potential chain of parents to process
        String[] parts = StringUtils.split(actualTableName, ".");
        // For a.b.c, select becomes a/{aUniqId}/child/b/{bUniqId}/child/c, parentApiName a.b,
        // childApiName b.c, and the leaf name c.
        for (int j = 0; j < parts.length; j++)
        {
            String part = parts[j];

            select.append(part);

            if (j != parts.length - 1)
            {
                select.append("/{").append(part).append("UniqId}/child/");
                parentApiName.append(part).append('.');
            } else
            {
                leafName.append(part);
            }

            if (j != 0)
            {
                childApiName.append(part).append('.');
            }
        }

        // Trims the trailing dot that each builder gets from the loop.
        childApiName.setLength(childApiName.length() - 1);
        parentApiName.setLength(parentApiName.length() - 1);

        request.setValue("other:discriminatorfieldname", pt.getDiscriminator());
        request.setValue("other:discriminatorfieldvalue", subType);

        // Subtype views are read-only VIEWs with a fixed select path and serial pagination, and
        // the id is not pushed as a key.
        request.setValue("other:ischildofpolymorphicparent", "true");
        request.setValue("other:select", select.toString());
        request.setValue("other:relativexpath", "/json/items/");
        request.setValue("other:hasstaticselectpath", "true");
        request.setValue("other:useserialpagination", "true");
        request.setValue("other:metadataxpath", "/json/children/");
        request.setValue("other:parentxpath", "/json/Resources/" + parentTable);
        request.setValue("other:donotpushidaskey", "true");
        request.setValue("IsInsertable", "false");
        request.setValue("IsUpdateable", "false");
        request.setValue("IsDeletable", "false");
        request.setValue("TableType", "VIEW");
        request.setValue("IsStandardTable", "false");

        // The url-parameter and pagination lists are checked with the lower-cased view name.
        if (hasUrlParamsUnsupported(StringUtils.toLower(tableName)))
        {
            request.setValue("other:urlparamsunsupported", "true");
        }
        if (isPaginationDisabled(StringUtils.toLower(tableName)))
        {
            request.setValue("other:paginationdisabled", "true");
        }

        request.setValue("other:actualtablename", actualTableName);
        request.setValue("other:parenttable", parentTable);
        request.setValue("other:childname", leafName.toString());
        request.setValue("other:childapiname", childApiName.toString());
        request.setValue("other:parentapiname", parentApiName.toString());

        request.writeRow();
    }

    /**
     * Builds a definition for a custom table or one of its children from phase-1 data, cached
     * metadata and loop state. Children are written at once; a root table is kept in pendingTable
     * for configure to complete. Non-standard tables also go into customObjects, which exists
     * whenever phase 1 runs, because phase 1 is only entered with includeCustomChildObjects set.
     */
    private void addChildTable(String childName, String href, String metadataXPath, String tableDescription) throws ServiceException
    {
        int tableType = 0;
        GenericTables.Table gt = new GenericTables.Table();

        // Only the first character is upper-cased, so contacts becomes Contacts. The lower-cased
        // form is the key for the polymorphic map and metadataCache.
        String friendlyName = StringUtils.toUpper(childName.substring(0, 1)) + childName.substring(1);

        String select = "";

        String tableName = StringUtils.toLower(friendlyName);
        String insert = null;
        String update = null;
        String delete = null;

        // Dotted table path derived from the metadata xpath
        String actualTableName = toDottedPath(metadataXPath);

        // A match re-keys the polymorphic entry to the dotted path. The table is marked a
        // polymorphic parent only if that path is within the depth limit.
        if (polymorphicTypes != null && polymorphicTypes.containsKey(tableName))
        {
            if (registerPolymorphic(tableName, actualTableName))
            {
                gt.setProperty("other:isapolymorphicparent", "true");
            }
        }

        // Cached metadata supplies the modify statements and the select. If any of insert, update
        // or delete is non-empty the table is typed TABLE, otherwise VIEW.
        if (RestConnectionUtils.metadataCache.containsKey(tableName))
        {
            // This is precached metadata
            ResourceDefinition def = RestConnectionUtils.metadataCache.get(tableName);

            insert = StringUtils.defaultIfNull(def.getInsert(), "");
            update = StringUtils.defaultIfNull(def.getUpdate(), "");
            delete = StringUtils.defaultIfNull(def.getDelete(), "");

            gt.setProperty("other:insert", insert);
            gt.setProperty("other:update", update);
            gt.setProperty("other:delete", delete);
            gt.setProperty("other:uniqueids", StringUtils.defaultIfNull(def.getUniqueIds(), ""));
            select = StringUtils.defaultIfNull(def.getSelect(), "");

            if (!StringUtils.isEmpty(select))
            {
                gt.setProperty("other:select", select);
                gt.setProperty("other:relativexpath", "/json/items/");
                gt.setProperty("other:hasstaticselectpath", "true");
                gt.setProperty("other:useserialpagination", "true");
            }

            String reqFields = def.getRequiredFields();
            if (!StringUtils.isEmpty(reqFields))
            {
                gt.setProperty("other:requiredfields", reqFields);
            }

            if (def.usesFields())
            {
                gt.setProperty("other:usefields", StringUtils.valueOf(def.usesFields()));
            }

            tableType = (StringUtils.isEmpty(insert) && StringUtils.isEmpty(update) && StringUtils.isEmpty(delete)) ? 0 : 1;

            if (def.usesRootXPath())
            {
                gt.setProperty("other:userootxpath", "true");
            }
        }

        gt.setTableType(tableType == 1 ? "TABLE" : "VIEW");
        gt.setProperty("IsInsertable", (!StringUtils.isEmpty(insert)) ? "true" : "false");
        gt.setProperty("IsUpdateable", (!StringUtils.isEmpty(update)) ? "true" : "false");
        gt.setProperty("IsDeletable", (!StringUtils.isEmpty(delete)) ? "true" : "false");

        // A child takes its standard or custom status from its parent; a name ending in _c means
        // custom.
        boolean isStandard = !StringUtils.endsWith((inChildLoop ? parentTable : tableName), "_c", false);
        gt.setProperty("IsStandardTable", StringUtils.valueOf(isStandard));

        if (hasUrlParamsUnsupported(tableName))
        {
            gt.setProperty("other:urlparamsunsupported", "true");
        }
        if (isPaginationDisabled(tableName))
        {
            gt.setProperty("other:paginationdisabled", "true");
        }

        if (simpleNames)
        {
            friendlyName = StringUtils.toSimpleName(friendlyName);
            friendlyName = StringUtils.toLower(friendlyName);
        }
        gt.setName(friendlyName);

        gt.setCatalogName(connection.getCatalogName());
        gt.setSchemaName(schemaName);

        // Without a cached select, the href minus its last segment is used, so a/b/c gives a/b.
        // relativexpath gets one items path per children level.
        if (StringUtils.isEmpty(select))
        {
            // Without a cached select path, the select is derived from the href
            gt.setProperty("other:select", pendingChildren.size() > 0 ? parentPath(canonicalHref) : parentPath(href));
            gt.setProperty("other:relativexpath", "/json/items/;" + buildItemsXpath(metadataXPath));
        }

        gt.setProperty("other:metadataxpath", metadataXPath);

        gt.setDescription(tableDescription);

        gt.setProperty("other:actualtablename", actualTableName);
        String lookupName = StringUtils.toLower(actualTableName);

        if (aggregateColumns.containsKey(lookupName))
        {
            gt.setProperty("other:aggregatecolumns", (String) aggregateColumns.get(lookupName));
        }

        if (expandPaths.containsKey(lookupName))
        {
            gt.setProperty("other:expand", (String) expandPaths.get(lookupName));
        }

        // Children carry parent links and an api name built from the children segments, so
        // ...children/b/children/c gives b.c.
        if (inChildLoop)
        {
            gt.setProperty("other:parenttable", parentTable);

            gt.setProperty("other:childhref", href);

            gt.setProperty("other:parentxpath", "/json/Resources/" + parentTable);
            gt.setProperty("other:childapiname", childApiName(metadataXPath));
            ResourceFiles.writeDefinitions(gt.toDefinition(), request);

        } else
        {
            pendingTable = gt;
        }

        // Stored by lower-cased name so the cached-definition branch in configure finds it on a
        // later run.
        if (!isStandard)
        {
            customObjects.put(StringUtils.toLower(childName), gt);
        }
    }

    /**
     * Turns a.b.c into /json/Resources/a/children/b/children/c/. A name with no dots gives
     * /json/Resources/a/.
     */
    private String toResourcePath(String name)
    {
        String[] segments;

        segments = StringUtils.split(name, ".");
        StringBuilder xpath = new StringBuilder();
        xpath.append("/json/Resources/");
        for (int y = 0; y < segments.length; y++)
        {
            if (y != 0)
            {
                xpath.append("/children/");
            }
            xpath.append(segments[y]);
        }

        xpath.append("/");
        return xpath.toString();
    }

    /**
     * Emits one entry per children segment, each listing the child names down to that level. For
     * /json/Resources/a/children/b/children/c/ the result is
     * /json/items/b/items/;/json/items/b/items/c/items/. A path without children gives an empty
     * string.
     */
    private String buildItemsXpath(String path)
    {
        StringBuilder builder = new StringBuilder();
        String[] parts = StringUtils.split(path, "/");
        for (int x = 0; x < parts.length; x++)
        {
            if (StringUtils.equalsIgnoreCase(parts[x], "children"))
            {
                builder.append("/json/items/");
                for (int y = 0; y <= x; y++)
                {
                    if (StringUtils.equalsIgnoreCase(parts[y], "children"))
                    {
                        builder.append(parts[y + 1]);
                        builder.append("/items/");
                    }
                }
                builder.append(";");
            }
        }

        if (builder.length() > 0)
        {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Writes one metadata row for a dotted table path, using cached metadata when an entry exists
     * and otherwise a select on the root segment. The row is built from request values and emitted
     * by the writeRow at the end, so every setValue must come before it.
     */
    private void addTable(String tableName, String children) throws ServiceException
    {

        int tableType = 0;

        String select = "";

        String insert = null;
        String update = null;
        String delete = null;

        String[] segments = StringUtils.split(tableName, ".");

        String metadataXPath = toResourcePath(tableName);

        String friendlyTableName = StringUtils.toUpper(tableName.substring(0, 1))
                + StringUtils.replace(tableName.substring(1), ".", "");
        // The friendly name drops dots and upper-cases the first letter, so Account.contacts gives
        // Accountcontacts. uniqueName sees every name used so far, and its result is recorded for
        // later calls.
        String actualTableName = StringUtils.uniqueName(usedTableNames, friendlyTableName, true);
        usedTableNames.add(actualTableName);

        String lookupName = StringUtils.toLower(actualTableName);
        // Polymorphic entries are keyed by lower-cased name; a match re-keys the entry to the
        // dotted table path.
        if (polymorphicTypes != null && polymorphicTypes.containsKey(lookupName))
        {
            if (registerPolymorphic(lookupName, tableName))
            {
                request.setValue("other:isapolymorphicparent", "true");
            }
        }

        if (RestConnectionUtils.metadataCache.containsKey(lookupName))
        {
            // This is pre-cached metadata
            ResourceDefinition def = RestConnectionUtils.metadataCache.get(lookupName);

            insert = StringUtils.defaultIfNull(def.getInsert(), "");
            update = StringUtils.defaultIfNull(def.getUpdate(), "");
            delete = StringUtils.defaultIfNull(def.getDelete(), "");

            tableType = (StringUtils.isEmpty(insert) && StringUtils.isEmpty(update) && StringUtils.isEmpty(delete)) ? 0 : 1;

            request.setValue("other:insert", insert);
            request.setValue("other:update", update);
            request.setValue("other:delete", delete);
            request.setValue("other:uniqueids", StringUtils.defaultIfNull(def.getUniqueIds(), ""));

            select = StringUtils.defaultIfNull(def.getSelect(), "");

            if (!StringUtils.isEmpty(select))
            {
                request.setValue("other:select", select);
                request.setValue("other:relativexpath", "/json/items/");
                request.setValue("other:hasstaticselectpath", "true");
                request.setValue("other:useserialpagination", "true");
            }

            // Modifiable tables and tables without a cached select do not push the id as a key
            if (tableType != 0 || StringUtils.isEmpty(select))
            {
                request.setValue("other:donotpushidaskey", "true");
            }

            // Extended attributes
            if (def.usesFields())
            {
                request.setValue("other:usefields", StringUtils.valueOf(def.usesFields()));
            }

            String reqFields = def.getRequiredFields();
            if (!StringUtils.isEmpty(reqFields))
            {
                request.setValue("other:requiredfields", reqFields);
            }

            if (def.usesRootXPath())
            {
                request.setValue("other:userootxpath", "true");
            }
        }

        request.setValue("TableType", tableType == 1 ? "TABLE" : "VIEW");
        request.setValue("IsInsertable", StringUtils.isEmpty(insert) == false ? "true" : "false");
        request.setValue("IsUpdateable", StringUtils.isEmpty(update) == false ? "true" : "false");
        request.setValue("IsDeletable", StringUtils.isEmpty(delete) == false ? "true" : "false");
        // The _c test uses the unique name, lower-cased.
        request.setValue("IsStandardTable", StringUtils.valueOf(!StringUtils.endsWith(lookupName, "_c", false)));

        // Record the names of the child tables
        if (!StringUtils.isEmpty(children))
        {
            request.setValue("other:childtablenames", children);
        }

        if (hasUrlParamsUnsupported(lookupName))
        {
            request.setValue("other:urlparamsunsupported", "true");
        }
        if (isPaginationDisabled(lookupName))
        {
            request.setValue("other:paginationdisabled", "true");
        }

        // The table's own alias is used if it has one. Otherwise, for a.b the root key a gives the
        // capitalized root segment plus the root's alias. Serial pagination is turned on when
        // either lookup succeeds.
        if (RestConnectionUtils.aliasTable != null)
        {
            // Use the ordered pagination key of the table, or else the one of its root table.
            // Start with true meaning there is a match - then toggle
            boolean match = true;
            String rootSegment = StringUtils.toLower(segments[0]);

            if (RestConnectionUtils.aliasTable.containsKey(lookupName))
            {
                request.setValue("other:orderedpaginationkey", RestConnectionUtils.aliasTable.get(lookupName));
            } else if (RestConnectionUtils.aliasTable.containsKey(rootSegment))
            {
                request.setValue("other:orderedpaginationkey",
                        StringUtils.capitalize(segments[0]) + RestConnectionUtils.aliasTable.get(rootSegment));
            } else
            {
                match = false;
            }

            if (match)
            {
                request.setValue("other:useserialpagination", "true");
            }
        }

        // Simple names change only the written TableName; actualtablename keeps the dotted path.
        if (simpleNames)
        {
            actualTableName = StringUtils.toSimpleName(actualTableName);
            actualTableName = StringUtils.toLower(actualTableName);
        }

        request.setValue("TableName", actualTableName);
        request.setValue("BaseCatalogName", connection.getCatalogName());
        request.setValue("BaseSchemaName", schemaName);

        // Without a cached select, the root segment is the select. For a.b.c, relativexpath
        // becomes /json/items/;/json/items/b/items/;/json/items/b/items/c/items/.
        if (StringUtils.isEmpty(select))
        {
            request.setValue("other:select", segments[0]);
            request.setValue("other:relativexpath", "/json/items/;" + buildItemsXpath(metadataXPath));
        }

        request.setValue("other:metadataxpath", metadataXPath);
        request.setValue("other:actualtablename", tableName);

        String description = StringUtils.toUpper(tableName.substring(0, 1)) + StringUtils.replace(tableName.substring(1), ".", "");
        request.setValue("Description", description);

        // Child rows point back to the root segment, not the immediate parent, so a.b.c has
        // parenttable a.
        if (inChildLoop)
        {
            request.setValue("other:parenttable", segments[0]);

            // Specify where the child's parent is in the tree
            request.setValue("other:parentxpath", "/json/Resources/" + segments[0]);
            request.setValue("other:childapiname", childApiName(metadataXPath));
        }

        // Expand paths are keyed by the lower-cased dotted path, not the unique name. With expand
        // b.c.d.e,b.c.d.f, aggregateNames gets e and f, which are written joined and then cleared.
        lookupName = StringUtils.toLower(tableName);
        if (expandPaths.containsKey(lookupName))
        {
            String expandVal = (String) expandPaths.get(lookupName);
            request.setValue("other:expand", expandVal);

            // We're expanding the path so the aggregation is based on columns
            addAggregateNames(expandVal);
            request.setValue("other:aggregatecolumns", StringUtils.join(aggregateNames));
            aggregateNames.clear();

        }

        request.writeRow();
    }

    private boolean hasUrlParamsUnsupported(String tableName)
    {
        return noUrlParamTables != null && StringUtils.arrayContains(noUrlParamTables, tableName, true);
    }

    private boolean isPaginationDisabled(String tableName)
    {
        return noPaginationTables != null && StringUtils.arrayContains(noPaginationTables, tableName, true);
    }

    /**
     * Remaps the polymorphic type to the specified table.
     *
     * @param parentPath
     *            the path that identifies the remapped report table name.
     * @return true iff the polymorphic table type is allowed in configuration.
     */
    private boolean registerPolymorphic(String oldKey, String parentPath)
    {
        // With depthLimit 3, a.b.c.d (three dots) is rejected and a.b.c is accepted.
        boolean polyAllowed = false;
        // The entry is removed either way, so a table over the limit is dropped and configure
        // never queries its subtypes.
        PolymorphicTable pt = polymorphicTypes.remove(oldKey);
        // Apply the depth limit condition to the parent path of
        // a polymorphic table
        if (StringUtils.countOf(parentPath, ".") >= depthLimit)
        {
            String msg = StringUtils
                    .formatSingle("Ignoring table '{0}' supplied in the 'IncludePolymorphicSubTypes' connection property because it exceeds the child table depth limit defined by the 'ReportedChildTablesDepth' connection property.",
                            oldKey);
            logger.log(3,
                    LogCategories.METADATA, msg);
        } else
        {
            // Re-keyed by the path that configure later turns into a children xpath. Enabling the
            // entry is what makes configure query its subtypes.
            pt.setPath(parentPath);
            pt.enable();
            polymorphicTypes.put(parentPath, pt);
            polyAllowed = true;
        }

        return polyAllowed;
    }

    /**
     * Adds the last dotted segment of each comma-separated path, so b.c.d.e,b.c.f gives e and f;
     * duplicates are kept.
     */
    private void addAggregateNames(String names)
    {
        String[] parts = StringUtils.split(names, ",");
        for (String name : parts)
        {
            String[] nameParts = StringUtils.split(name, ".");
            aggregateNames.add(nameParts[nameParts.length - 1]);
        }
    }

    /**
     * Skips the first three slash-separated segments and every children or attributes segment, and
     * joins the rest with dots.
     */
    private String toDottedPath(String resourcePath)
    {
        StringBuilder builder = new StringBuilder();
        String[] segments = StringUtils.split(resourcePath, "/");
        for (int x = 3; x < segments.length; x++)
        {
            if (!(StringUtils.equalsIgnoreCase(segments[x], "children") || StringUtils.equalsIgnoreCase(segments[x], "attributes")))
            {
                builder.append(segments[x]).append('.');
            }
        }
        if (builder.length() > 0)
        {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Drops the last slash-separated segment: a/b/c gives a/b, and a single segment gives an empty
     * string.
     */
    private String parentPath(String childPath)
    {
        String[] pathParts = StringUtils.split(childPath, "/");
        StringBuilder parentPath = new StringBuilder();
        for (int x = 0; x < pathParts.length - 1; x++)
        {
            parentPath.append(pathParts[x]);

            if (x != pathParts.length - 2)
            {
                parentPath.append("/");
            }
        }
        return parentPath.toString();
    }

    /**
     * Swaps the last dotted segment for href, so a column x.item.links.0.rel maps to
     * x.item.links.0.href in the same row.
     */
    private String hrefKey(String href)
    {
        String[] segments = StringUtils.split(href, ".");
        // There is a href under links
        segments[segments.length - 1] = "href";
        StringBuilder builder = new StringBuilder();
        for (int x = 0; x < segments.length; x++)
        {
            builder.append(segments[x]);
            if (x != segments.length - 1)
            {
                builder.append(".");
            }
        }

        return builder.toString();
    }

    /**
     * Substring match over every column name of the row, so discrColumnType finds each nested
     * discriminator column.
     */
    private String[] findColumnsMatching(ResultRow row, String name)
    {
        String[] cols = row.getColumnNames();
        ArrayList out = new ArrayList();
        for (int x = 0; x < cols.length; x++)
        {
            if (StringUtils.contains(cols[x], name, false))
            {
                out.add(cols[x]);
            }
        }
        return StringUtils.toArray(out);
    }

    /**
     * Joins the parts in order with /, adding no leading or trailing slash.
     */
    private String joinPath(String[] path)
    {
        StringBuilder builder = new StringBuilder();
        for (int x = 0; x < path.length; x++)
        {
            if (x != 0)
            {
                builder.append("/");
            }
            builder.append(path[x]);
        }

        return builder.toString();
    }

    /**
     * Keeps the even-indexed parts (the collection names) and skips the odd ones between them, so
     * [a, x, b, y] gives a.b with a count of 2. At a count equal to depthLimit the deeper
     * discriminators are collected; above it an empty string is returned.
     */
    private String joinSegments(String selectPath, String[] pathParts, String[] allDiscr)
    {
        StringBuilder out = new StringBuilder();
        int count = 0;
        for (int x = 0; x < pathParts.length; x++)
        {
            if (x % 2 == 0)
            {
                if (x > 0)
                {
                    out.append('.');
                }
                out.append(pathParts[x]);
                count++;
            }
        }

        if (count == depthLimit)
        {
            collectDiscrColumns(selectPath, allDiscr);
        }

        // If the depth of the leaf node exceeds the limit, return empty path.
        return (count > depthLimit) ? "" : out.toString();
    }

    /**
     * Looks at each discriminator containing selectPath's prefix that has exactly 2*(depthLimit+1)
     * parts, which is 8 when the limit is 3. It appends the even-indexed names to discrChildPaths
     * as one dotted path, and adds the part at 2*depthLimit, the deepest collection, to
     * aggregateNames once.
     */
    private void collectDiscrColumns(String selectPath, String[] allDiscr)
    {
        String comparePath = StringUtils.replace(selectPath, "discrColumnType", "");
        for (String element : allDiscr)
        {
            if (StringUtils.contains(element, comparePath, true))
            {
                String[] selectParts = StringUtils.split(element, ".");

                // Save only if the depth of deepest node meets the limit
                if (selectParts.length == 2 * (depthLimit + 1))
                {
                    if (discrChildPaths.length() > 0)
                    {
                        discrChildPaths.append(",");
                    }

                    for (int idx = 0; idx < selectParts.length; idx++)
                    {
                        // Save the collections path
                        if (idx % 2 == 0)
                        {
                            discrChildPaths.append(selectParts[idx]).append(".");
                        }
                    }

                    // Save the leaf collection name
                    if (!aggregateNames.contains(selectParts[2 * depthLimit]))
                    {
                        aggregateNames.add(selectParts[2 * depthLimit]);
                    }
                    discrChildPaths.setLength(discrChildPaths.length() - 1);
                }
            }
        }
    }

    /**
     * Collects the name after each children segment, so /json/Resources/a/children/b/children/c/
     * gives b.c. The path needs at least one children segment, because the trailing dot is trimmed
     * unconditionally.
     */
    private String childApiName(String path)
    {
        String[] pathParts = StringUtils.split(path, "/");
        StringBuilder builder = new StringBuilder();
        for (int x = 0; x < pathParts.length; x++)
        {
            if (StringUtils.equalsIgnoreCase(pathParts[x], "children"))
            {
                builder.append(pathParts[x + 1]);
                builder.append(".");
            }
        }

        builder.setLength(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Both properties are checked against fixed lists, and a value outside them ends configure
     * with an error. MetadataMode All turns the metadataMode parameter off, and
     * IncludedViewsVisibility None drops the include parameter.
     */
    private void readModeSettings(ConnectionProps props) throws ServiceException
    {
        String value = props.getProperty("MetadataMode");
        if (!StringUtils.arrayContains(RestConnectionUtils.EXPAND_LEVELS, value, true))
        {
            throw ApiErrors.create(327683, "The {0} connection property must be set to {1}.",
                    new Object[] { "MetadataMode", "'Minimal', 'List', or 'All'" });
        }
        if (StringUtils.equalsIgnoreCase("All", value))
        {
            metadataEnabled = false;
        } else
        {
            metadataMode = StringUtils.toLower(value);
        }

        value = props.getProperty("IncludedViewsVisibility");
        if (!StringUtils.arrayContains(RestConnectionUtils.VISIBILITY_LEVELS, value, true))
        {
            throw ApiErrors.create(327683, "The {0} connection property must be set to {1}.",
                    new Object[] { "IncludedViewsVisibility", "'All', 'Public', 'Unlisted', or 'None'" });
        }
        includedViews = StringUtils.equalsIgnoreCase("None", value) ? null : StringUtils.toLower(value);
    }

    /**
     * For example, MetadataMode List with visibility Public gives describe plus metadataMode=list
     * and include=public, formatted by MetadataUtils.toQueryString.
     */
    private String buildDescribeQuery()
    {
        ArrayList params = new ArrayList();
        if (metadataEnabled)
        {
            params.add(new QueryParam("metadataMode", metadataMode));
        }
        if (includedViews != null)
        {
            params.add(new QueryParam("include", includedViews));
        }

        return "describe" + MetadataUtils.toQueryString(params);
    }

    /**
     * Parses entries such as Account:Person or Sales.Account:Person into lower-cased table names,
     * each with its subtype list. An entry without a colon is logged and skipped, as is one whose
     * schema prefix does not match. Repeated tables share one entry.
     */
    public static Hashtable<String, PolymorphicTable> parsePolymorphicSpec(String spec,
            String schema, ConnectionLogger logger)
    {
        String[] polySpecs = StringUtils.splitList(spec, true, ',', true);
        Hashtable result = null;
        if (polySpecs != null && polySpecs.length > 0)
        {
            result = new Hashtable<>();
            for (String s : polySpecs)
            {
                int dotIdx = -1;
                String remainder = s;
                // Find the first colon. If there is none, the value is ignored.
                int firstColon = s.indexOf(':');
                if (firstColon == -1)
                {
                    // No colon exists, so ignore the spec
                    logger.log(1,
                            LogCategories.METADATA, StringUtils.formatSingle("Ignoring value '{0}' supplied in the IncludePolymorphicSubTypes connection property. "
                                    + "Each value in the property must contain a colon separating the table and the subtype name.", s));
                } else
                {
                    // A dot before the first colon separates a schema prefix
                    boolean schemaPrefixed = false;
                    // A dot before the first colon always splits off a schema prefix, so s.a.b:T
                    // gives prefix s and table a.b. A dot after the colon, as in a:T.x, stays in
                    // the subtype.
                    dotIdx = s.indexOf('.');
                    if (dotIdx != -1 && dotIdx < firstColon)
                    {
                        schemaPrefixed = true;
                    }

                    String schemaPrefix = null;
                    if (schemaPrefixed)
                    {
                        schemaPrefix = s.substring(0, dotIdx);
                        remainder = s.substring(dotIdx + 1);
                    }

                    int colonIdx = remainder.indexOf(':');
                    String tableName = remainder.substring(0, colonIdx);
                    String subTypeName = remainder.substring(colonIdx + 1);

                    // Normalize the case to enable safe lookup later.
                    tableName = StringUtils.toLower(tableName);
                    if (StringUtils.isEmpty(schemaPrefix) || StringUtils.equalsText(schemaPrefix, schema, true))
                    {
                        PolymorphicTable pt;
                        if (!result.containsKey(tableName))
                        {
                            pt = new PolymorphicTable(tableName);
                            result.put(tableName, pt);
                        } else
                        {
                            pt = (PolymorphicTable) result.get(tableName);
                        }

                        pt.addSubtype(subTypeName);
                    }
                }
            }
        }

        // Stays null when the split yields no entries, which configure treats as no polymorphic
        // work.
        return result;
    }

}
