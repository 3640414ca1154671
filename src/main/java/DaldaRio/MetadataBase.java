/*
 * Declares the catalog operations the JDBC layer calls on a connection. These are opening and
 * closing it, listing tables, columns, keys and indexes, and preparing, rewriting and running
 * queries and updates. Subclasses supply every operation and can use the catalog and schema given
 * at construction.
 */
package DaldaRio;

/**
 * What the JDBC layer asks of a connection's catalog: its tables, columns and keys, and the preparing and running of
 * statements. CatalogMetadataAdapter is the implementation; ConnectionProps.getMetadata makes it.
 */
public abstract class MetadataBase {
	/**
	 * The catalog and schema this metadata was made for; the lookup methods also take their own
	 * catalog and schema arguments.
	 */
	protected final String catalog;
	protected final String schema;

	protected MetadataBase(String catalog, String schema) {
		this.catalog = catalog;
		this.schema = schema;
	}

	public abstract void open() throws Exception;

	public abstract void close() throws Exception;

	public abstract AttributeMap[] getTables(String catalog, String schema, String table) throws Exception;

	public abstract AttributeMap[] getColumns(String catalog, String schema, String table) throws Exception;

	public abstract ColumnDef[] getPrimaryKeys(String catalog, String schema, String table) throws Exception;

	public abstract ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String table) throws Exception;

	/**
	 * Unlike the other lookups, index info takes no schema argument.
	 */
	public abstract IndexInfo[] getIndexInfo(String catalog, String table) throws Exception;

	public abstract ResultHandle prepareQuery(ResourceContext queryInfo) throws Exception;

	public abstract ResultCursor executeNamed(String name, ParamList params) throws Exception;

	public abstract ResourceContext rewriteQuery(ResourceContext queryInfo, ParamList params) throws Exception;

	public abstract ResultCursor executeWithLimit(ResourceContext queryInfo, ParamList params, int maxResults) throws Exception;

	public abstract int executeUpdate(ResourceContext queryInfo, ParamList params) throws Exception;

	/**
	 * Takes a ResultHandle such as prepareQuery returns, together with the parameter values to
	 * bind.
	 */
	public abstract ResultCursor fetchResult(ResultHandle result, ParamList params) throws Exception;
}
