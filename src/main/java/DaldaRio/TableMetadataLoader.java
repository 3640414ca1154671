/*
 * Writes column metadata for the table named in the request. It uses a session-wide cache keyed by
 * "CustomObjects." or the schema, plus "." and the table name. On a miss it loads metadata once
 * and builds column lists for the whole related table family: polymorphic keys, a parent with its
 * children, or a parent with its siblings. It writes the requested table's columns and caches the
 * rest. On a hit, standard-table entries are removed after use while custom ones stay. Subclasses
 * supply the definitions through createQuery.
 */
package DaldaRio;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class TableMetadataLoader implements MetadataHandler
{
	/**
	 * Points at the map stored in the session under "SavedColumnMetadata". It is reassigned on
	 * every process call, and keys always pass through toCacheKey.
	 */
	private Hashtable<String, ArrayList<MetadataDefinition.Column>> metadataCache;

	@Override
	public void process(ConnectionProps connProps,
			ResourceContext context, 
			ResourceSettings resourceSettings)
		throws ServiceException
	{
		ResultWriter writer = resourceSettings.getResultWriter();
    	RestResourceDefinition rest = createQuery();
    	
		String tableName = writer.getParameter("TableName");
		
		SessionStore sessionStore = MetadataUtils.getSessionStore(writer);
		
		String namedSchema = writer.getParameter("SchemaName");
		// An explicit SchemaName parameter wins over the connection's default schema.
		String schema = StringUtils.coalesce(namedSchema, connProps.getDefaultSchema());
		
		AttributeMap tableAttribs = MetadataUtils.getTableAttributes(
				connProps, 
				connProps.getCatalogName(), 
				schema, 
				tableName, 
				true, 
				true);

		// When neither source gives a schema, the schema from the table attributes is used, so the
		// cache keys below have a schema part.
		if (StringUtils.isNullOrEmpty(schema))
		{
			schema = tableAttribs.getSchemaName();
		}
		
	    // Unchecked cast. The map is created and stored in the session only the first time it is
	    // missing.
	    metadataCache = (Hashtable<String, ArrayList<MetadataDefinition.Column>>) MetadataUtils.getSessionValue(sessionStore, 
	    		"SavedColumnMetadata");
	    
	    if (metadataCache == null)
	    {
	    	metadataCache = new Hashtable<String, ArrayList<MetadataDefinition.Column>>();
	    	MetadataUtils.putSessionValue(sessionStore, "SavedColumnMetadata", metadataCache);
	    }
	    
		// A missing IsStandardTable attribute defaults to true, so such tables are treated as
		// standard, not custom.
		boolean isCustom = !StringUtils.toBoolean(tableAttribs.getAttribute("IsStandardTable"), true);

		// Example: schema "dbo" and table "Orders" give "dbo.Orders", and a custom table gives
		// "CustomObjects.Orders".
		String key = (isCustom 
				? "CustomObjects" 
				: schema)
			+ "."
			+ tableName;
		
		ArrayList<MetadataDefinition.Column> cols;
		
	    if (!metadataCache.containsKey(StringUtils.toCacheKey(key)))
	    {
	    	// The first definition is initialized only on a miss. On a hit it is created but
	    	// unused.
	    	rest.initialize(connProps, context, resourceSettings);
	    	
			// Finders is served from the first definition alone, and nothing is cached for it.
			if (StringUtils.equalsIgnoreCase("Finders", tableName))
			{
				cols = rest.getColumns();
				
				ArrayList<ColumnInfo> output = convertEntries(cols);
				MetadataWriter.writeColumns(output, writer);
			}
			else
			{
				// One metadata row is filled once and shared by every definition built in the loop
				// below.
				ResultRow row = RowFactory.createRow();
				MetadataWriter.writeMetadata(rest.getMetadata(), row);
				
				ArrayList<String> tables = new ArrayList<String>();
				if (StringUtils.toBoolean(tableAttribs.getAttribute("other:ischildofpolymorphicparent"), false))
				{
					tables.addAll(rest.collectPolymorphicKeys(row));
				}
				else
				{
					String parent = tableAttribs.getAttribute("other:parenttable");
					
					if (StringUtils.isNullOrEmpty(parent))
					{
						// It is the parent. Add it and it's children.
						tables.add(tableName);
						
						String childTables = tableAttribs.getAttribute("other:childtablenames");
						
						if (!StringUtils.isNullOrEmpty(childTables))
						{
							// The comma-separated child list is split and appended after the
							// parent. The requested table appears among them, and the loop picks
							// it out by name.
							tables.addAll(StringUtils.toList(
								StringUtils.split(childTables, true, ",", true)));
						}
					}
					else
					{
						// It is a child. Add it's parent and siblings.
						AttributeMap parentTableAttribs = MetadataUtils.getTableAttributes(
								connProps, 
								connProps.getCatalogName(), 
								schema, 
								parent, 
								true, 
								true);
						
						tables.add(parent);
						
						String siblingTables = parentTableAttribs.getAttribute("other:childtablenames");
						
						if (!StringUtils.isNullOrEmpty(siblingTables))
						{
							tables.addAll(StringUtils.toList(
								StringUtils.split(siblingTables, true, ",", true)));
						}
					}
				}
				
				for (String t : tables)
				{
					// process calls createQuery once more for each related table and configures
					// each returned definition separately with its name and the shared row.
					RestResourceDefinition tableDefinition = createQuery();
					tableDefinition.setTableName(t);
					tableDefinition.setMetadata(row);
					tableDefinition.markDone();
					
					tableDefinition.initialize(connProps, context, resourceSettings);
					ArrayList<MetadataDefinition.Column> tableColumns = tableDefinition.getColumns();
					
					// For a standard table, the requested table's columns are written but not
					// cached. For a custom table they are cached under CustomObjects.
					if (StringUtils.equalsIgnoreCase(t, tableName))
					{
						cols = tableColumns;
						
						ArrayList<ColumnInfo> output = convertEntries(cols);
						MetadataWriter.writeColumns(output, writer);
						
						if (isCustom)
						{
				    		metadataCache.put(StringUtils.toCacheKey(
					    			"CustomObjects." + t), cols);
						}
						
						// Skips the generic put below for the requested table.
						continue;
					}
					
					key = (isCustom 
							? "CustomObjects" 
							: schema)
						+ "."
						+ t;
					
			    	// put replaces any earlier entry for the same key.
			    	metadataCache.put(StringUtils.toCacheKey(key), tableColumns);
				}
			}
	    }
		else
	    {
	    	ArrayList<ColumnInfo> output;
	    	
	    	if (isCustom)
			{
	    		cols = metadataCache.get(StringUtils.toCacheKey("CustomObjects." + tableName));
	    		// Custom entries are read with get and stay cached. setSchemaName is then called
	    		// on the cached Column objects themselves.
	    		output = convertEntriesWithSchema(cols, schema);
			}
			else
			{
				// remove means each standard sibling entry is served once. The next request for
				// that table takes the miss path again.
				cols = metadataCache.remove(StringUtils.toCacheKey(schema + "." + tableName));
				output = convertEntries(cols);
			}
		    	
	    	MetadataWriter.writeColumns(output, writer);
	    }
	}
	
	private ArrayList<ColumnInfo> convertEntries(ArrayList<MetadataDefinition.Column> p_entries)
	{
		return convertEntriesWithSchema(p_entries, null);
	}
	
	private ArrayList<ColumnInfo> convertEntriesWithSchema(
			ArrayList<MetadataDefinition.Column> p_entries, String p_schemaName)
	{
		ArrayList<ColumnInfo> rows = new ArrayList<ColumnInfo>();
		
		// p_entries must not be null, because the for-each loop would throw NullPointerException.
		for (MetadataDefinition.Column entry : p_entries)
		{
			// A null or empty schema, as passed by convertEntries, leaves each entry's schema as
			// it is.
			if (!StringUtils.isNullOrEmpty(p_schemaName))
			{
				entry.setSchemaName(p_schemaName);
			}
			
			rows.add(entry.build());
		}
		
		return rows;
	}
	
	/**
	 * Called once per process call and once more for each related table on a miss.
	 */
	protected abstract RestResourceDefinition createQuery();
}
