package DaldaRio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * The runtime of one connection, built from its ConnectionConfig: the settings as the metadata and REST classes read
 * them, the logger, the caches, and the metadata runs (tables through ErpResourceConfig, columns through the table
 * metadata loader) whose rows it keeps for the connection's life.
 */
public class ConnectionProps implements PropertyProvider {
	/** The product areas the table lists are read for (ErpResourceConfig.onTable). */
	static final String[] SCHEMAS = { "Financials", "Procurement", "ProjectManagement" };
	static final String CATALOG = "OracleERP";

	private final ConnectionConfig config;
	private final CacheStore cache = new CacheStore();
	private final SessionStore session = new SessionStore();
	private final Hashtable<String, List<AttributeMap>> tables = new Hashtable<String, List<AttributeMap>>();
	private final Hashtable<String, List<AttributeMap>> columns = new Hashtable<String, List<AttributeMap>>();
	private final MetadataSettings metadataSettings = new MetadataSettings();
	private ConnectionLogger logger;
	private boolean open;

	ConnectionProps(ConnectionConfig config) {
		this.config = config;
	}

	/** A setting by any spelling of its name, else the one the Other setting holds (Name=Value;...), or null. */
	public String getProperty(String name) {
		String v = config.getProperty(name);
		String other = config.getProperty("Other");
		if (v != null || StringUtils.isEmpty(other) || "Other".equalsIgnoreCase(name)) return v;
		try {
			for (java.util.Map.Entry<String, String> e : MetadataUtils.parseConnectionString(other).entrySet())
				if (e.getKey().replace(" ", "").replace("_", "").equalsIgnoreCase(name.replace(" ", "").replace("_", ""))) return e.getValue();
		} catch (ServiceException e) {
			// an Other value that does not parse holds no setting
		}
		return null;
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return StringUtils.toBoolean(getProperty(name), defaultValue);
	}

	public int getInt(String name, int defaultValue) {
		try {
			return Integer.parseInt(getProperty(name).trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public boolean getBooleanOption(ConnectionOption option, boolean defaultValue) {
		return getBoolean(option.name(), defaultValue);
	}

	public boolean isOpen() {
		return open;
	}

	/** Opens the connection; with ConnectOnOpen it sends the catalog describe the table listing uses, so bad credentials fail here. */
	public void connect() throws ServiceException {
		if (getBoolean("ConnectOnOpen", false)) getTables(SCHEMAS[0]);
		open = true;
	}

	public void disconnect() {
		open = false;
	}

	public synchronized ConnectionLogger getLogger() {
		if (logger == null) logger = new ConnectionLogger(getProperty("Logfile"), getInt("Verbosity", 1));
		return logger;
	}

	public String getCatalogName() {
		return CATALOG;
	}

	/** The schema the Schema setting names, or null for all. */
	public String getDefaultSchema() {
		return getProperty("Schema");
	}

	public CacheStore getCacheStore() {
		return cache;
	}

	public SessionStore getSessionStore() {
		return session;
	}

	public MetadataSettings getMetadataSettings() {
		return metadataSettings;
	}

	/**
	 * The tables (or, for the column filter, the columns of the tables) whose schema and name match the patterns
	 * (% and _ wildcards; null matches all), of the schemas and tables the BrowsableSchemas, Tables and Views settings list.
	 */
	public AttributeMap[] listTables(String catalog, String schema, String table, String filter, CatalogRequestOptions options) throws ServiceException {
		ArrayList<AttributeMap> out = new ArrayList<AttributeMap>();
		if (catalog != null && !OperandCoercer.like(CATALOG, catalog, false)) return new AttributeMap[0];
		for (String s : getSchemas()) {
			if (schema != null && !OperandCoercer.like(s, schema, false)) continue;
			for (AttributeMap t : getTables(s)) {
				if (table != null && !OperandCoercer.like(t.getName(), table, false) || !listed("VIEW".equals(t.getType()) ? "Views" : "Tables", t.getName())) continue;
				if (metadataSettings.getColumnFilter().equals(filter)) out.addAll(getColumns(s, t.getName()));
				else out.add(t);
			}
		}
		return out.toArray(new AttributeMap[0]);
	}

	/** The key columns of the matching tables. */
	public ColumnDef[] findColumnDefs(String catalog, String schema, String table) throws ServiceException {
		ArrayList<ColumnDef> keys = new ArrayList<ColumnDef>();
		for (AttributeMap c : listTables(catalog, schema, table, metadataSettings.getColumnFilter(), new CatalogRequestOptions()))
			if (StringUtils.toBoolean(c.getAttribute("IsKey"), false)) keys.add(new ColumnDef(c));
		return keys.toArray(new ColumnDef[0]);
	}

	/**
	 * The foreign keys of the matching tables: each column marked other:isforeignkey points at the own key column (one
	 * not itself a foreign key) of the parent table its other:exporterParent names.
	 */
	public ForeignKeyInfo[] findForeignKeys(String catalog, String schema, String table) throws ServiceException {
		ArrayList<ForeignKeyInfo> keys = new ArrayList<ForeignKeyInfo>();
		for (AttributeMap c : listTables(catalog, schema, table, metadataSettings.getColumnFilter(), new CatalogRequestOptions()))
			if (StringUtils.toBoolean(c.getAttribute("other:isforeignkey"), false))
				for (ColumnDef k : findColumnDefs(catalog, c.getSchemaName(), c.getAttribute("other:exporterParent")))
					if (!StringUtils.toBoolean(k.getAttribute("other:isforeignkey"), false)) keys.add(new ForeignKeyInfo(new ColumnDef(c), k));
		return keys.toArray(new ForeignKeyInfo[0]);
	}

	/** The key columns of the matching tables, as their unique primary-key index: the metadata holds no other index. */
	public ResourceResult findIndexes(String catalog, String table, String index, boolean unique) throws ServiceException {
		ArrayList<IndexInfo> rows = new ArrayList<IndexInfo>();
		for (ColumnDef c : findColumnDefs(catalog, null, table)) rows.add(new IndexInfo(c));
		return new ResourceResult(rows.toArray(new IndexInfo[0]));
	}

	/** The table's metadata row; the schema may be null. Unknown tables fail. */
	public AttributeMap getTableAttributes(String schema, String table) throws ServiceException {
		if (MetadataUtils.findSchema(null, schema) == null) schema = null;
		for (String s : SCHEMAS) {
			if (schema != null && !s.equalsIgnoreCase(schema)) continue;
			for (AttributeMap t : getTables(s))
				if (t.getName().equalsIgnoreCase(table)) return t;
		}
		throw new ServiceException("Could not find the table '" + table + "'" + (schema == null ? "." : " in the schema '" + schema + "'."));
	}

	/** The columns of a table of any schema, in their order. */
	public ColumnDef[] getTableColumns(String table) throws ServiceException {
		AttributeMap t = getTableAttributes(getDefaultSchema(), table);
		ArrayList<ColumnDef> out = new ArrayList<ColumnDef>();
		for (AttributeMap c : getColumns(t.getSchemaName(), t.getName())) out.add(new ColumnDef(c));
		return out.toArray(new ColumnDef[0]);
	}

	/** The tables of one schema, read once through ErpResourceConfig over the describe answers. */
	synchronized List<AttributeMap> getTables(String schema) throws ServiceException {
		List<AttributeMap> list = tables.get(schema);
		if (list == null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("SchemaName", schema);
			ResultWriter writer = new ResultWriter(this, metadataSettings.getTableFilter(), params);
			metadataSettings.createTableProvider().configure(this, new ResourceContext(), new ResourceSettings(writer));
			tables.put(schema, list = writer.getWrittenRows());
		}
		return list;
	}

	/** The columns of one table, read once through the table metadata loader. */
	synchronized List<AttributeMap> getColumns(String schema, String table) throws ServiceException {
		String key = StringUtils.toCacheKey(schema + "." + table);
		List<AttributeMap> list = columns.get(key);
		if (list == null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("SchemaName", schema);
			params.put("TableName", table);
			ResultWriter writer = new ResultWriter(this, metadataSettings.getColumnFilter(), params);
			metadataSettings.createColumnHandler().process(this, new ResourceContext(), new ResourceSettings(writer));
			list = writer.getWrittenRows();
			for (AttributeMap c : list) if (c.getSchemaName() == null) c.setAttribute("BaseSchemaName", schema);
			columns.put(key, list);
		}
		return list;
	}

	private final Hashtable<String, List<ResultRow>> tempTables = new Hashtable<String, List<ResultRow>>();

	/** The rows inserted into #TEMP tables on this connection, by lower-case name. */
	public Hashtable<String, List<ResultRow>> getTempTables() {
		return tempTables;
	}

	/** The catalog side of the JDBC layer for this connection, opened. */
	public MetadataBase getMetadata(String catalog, String schema) throws Exception {
		MetadataBase m = new CatalogMetadataAdapter(this, catalog, schema);
		m.open();
		return m;
	}

	/** The schemas (product areas) the driver serves that BrowsableSchemas lists. */
	public String[] getSchemas() {
		ArrayList<String> out = new ArrayList<String>();
		for (String s : SCHEMAS) if (listed("BrowsableSchemas", s)) out.add(s);
		return out.toArray(new String[0]);
	}

	/** True unless the setting holds a list of names (comma-separated, case ignored) without this one. */
	private boolean listed(String setting, String name) {
		String list = getProperty(setting);
		return StringUtils.isEmpty(list) || StringUtils.contains(StringUtils.split(list, true, ",", true), name, true);
	}

	/** Makes the plans of statements. */
	public QueryExecutor getQueryFactory() {
		return new QueryExecutor();
	}

	/** The defaults of a named operation's parameters: the REST API has no stored procedures, so there are none. */
	public ParamMetadata getParamMetadata(String catalog, String schema, String name) {
		return new ParamMetadata(new Object[0]);
	}

	/** The schema data runs look tables up in when they name none. */
	public String getContextPath() {
		return getDefaultSchema();
	}
}
