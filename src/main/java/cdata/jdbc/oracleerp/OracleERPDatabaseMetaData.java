/*
 * Answers JDBC metadata calls for one connection. Capability questions return fixed values, and
 * each lookup of schemas, tables, columns, keys or indexes asks the connection's MetadataBase for
 * data. It builds the answer as Object arrays in the JDBC column order and hands them to rows(),
 * which wraps them in a result set over a ResultCursor. In the lookups that ask the MetadataBase,
 * every failure is passed through error(), so the caller gets an SQLException. Calls the driver
 * can't answer throw SQLFeatureNotSupportedException.
 */
package cdata.jdbc.oracleerp;

import DaldaRio.AttributeMap;
import DaldaRio.ColumnDef;
import DaldaRio.ConnectionProps;
import DaldaRio.MetadataBase;
import DaldaRio.OperandCoercer;
import DaldaRio.ResultCursor;
import java.sql.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The driver's DatabaseMetaData: what it reports about itself, and the schemas, tables and columns
 * that the server's describe answers give.
 */
public class OracleERPDatabaseMetaData implements DatabaseMetaData {
	/**
	 * The connection this object describes. Its config supplies the metadata source, the schema
	 * list and the catalog name, and getConnection returns it.
	 */
	private final OracleERPConnection conn;

	public OracleERPDatabaseMetaData(OracleERPConnection conn) {
		this.conn = conn;
	}

	public boolean allProceduresAreCallable() throws SQLException {
		return false;
	}

	public boolean allTablesAreSelectable() throws SQLException {
		return true;
	}

	public String getURL() throws SQLException {
		return conn.getUrl();
	}

	public String getUserName() throws SQLException {
		return conn.getClientInfo("user");
	}

	public boolean isReadOnly() throws SQLException {
		return conn.isReadOnly();
	}

	public boolean nullsAreSortedHigh() throws SQLException {
		return false;
	}

	public boolean nullsAreSortedLow() throws SQLException {
		// Of the four null-ordering answers, only this one is true.
		return true;
	}

	public boolean nullsAreSortedAtStart() throws SQLException {
		return false;
	}

	public boolean nullsAreSortedAtEnd() throws SQLException {
		return false;
	}

	public String getDatabaseProductName() throws SQLException {
		return "Oracle Fusion Cloud ERP";
	}

	public String getDatabaseProductVersion() throws SQLException {
		String v = conn.getClientInfo("apiversion");
		// With no apiversion in the client info, the version reads "latest".
		return v == null ? "latest" : v;
	}

	public String getDriverName() throws SQLException {
		return "Oracle Fusion Cloud ERP JDBC Driver";
	}

	public String getDriverVersion() throws SQLException {
		// Joins the major and minor numbers with a dot, so this string and the two getters can't
		// disagree.
		return getDriverMajorVersion() + "." + getDriverMinorVersion();
	}

	public int getDriverMajorVersion() {
		return 26;
	}

	public int getDriverMinorVersion() {
		return 0;
	}

	public boolean usesLocalFiles() throws SQLException {
		return false;
	}

	public boolean usesLocalFilePerTable() throws SQLException {
		return false;
	}

	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		return true;
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException {
		return false;
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException {
		return false;
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException {
		return true;
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		return true;
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		return false;
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		return false;
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		return false;
	}

	public String getIdentifierQuoteString() throws SQLException {
		// Double quotes are reported for quoted names, although the Tokenizer also accepts
		// backticks and brackets.
		return "\"";
	}

	public String getSQLKeywords() throws SQLException {
		return "";
	}

	public String getNumericFunctions() throws SQLException {
		return "";
	}

	public String getStringFunctions() throws SQLException {
		return "";
	}

	public String getSystemFunctions() throws SQLException {
		return "";
	}

	public String getTimeDateFunctions() throws SQLException {
		return "";
	}

	public String getSearchStringEscape() throws SQLException {
		// The character callers put before % or _ in a pattern argument so that it is taken
		// literally.
		return "\\";
	}

	public String getExtraNameCharacters() throws SQLException {
		return "";
	}

	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		return false;
	}

	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		return false;
	}

	public boolean supportsColumnAliasing() throws SQLException {
		return true;
	}

	public boolean nullPlusNonNullIsNull() throws SQLException {
		return false;
	}

	public boolean supportsConvert() throws SQLException {
		return false;
	}

	public boolean supportsConvert(int a0, int a1) throws SQLException {
		return false;
	}

	public boolean supportsTableCorrelationNames() throws SQLException {
		return true;
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		return false;
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException {
		return true;
	}

	public boolean supportsOrderByUnrelated() throws SQLException {
		return true;
	}

	public boolean supportsGroupBy() throws SQLException {
		return true;
	}

	public boolean supportsGroupByUnrelated() throws SQLException {
		return true;
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException {
		return false;
	}

	public boolean supportsLikeEscapeClause() throws SQLException {
		return true;
	}

	public boolean supportsMultipleResultSets() throws SQLException {
		return false;
	}

	public boolean supportsMultipleTransactions() throws SQLException {
		return false;
	}

	public boolean supportsNonNullableColumns() throws SQLException {
		return false;
	}

	public boolean supportsMinimumSQLGrammar() throws SQLException {
		return true;
	}

	public boolean supportsCoreSQLGrammar() throws SQLException {
		return false;
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException {
		return false;
	}

	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		return false;
	}

	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		return false;
	}

	public boolean supportsANSI92FullSQL() throws SQLException {
		return false;
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		return false;
	}

	public boolean supportsOuterJoins() throws SQLException {
		return false;
	}

	public boolean supportsFullOuterJoins() throws SQLException {
		return false;
	}

	public boolean supportsLimitedOuterJoins() throws SQLException {
		return false;
	}

	public String getSchemaTerm() throws SQLException {
		return "schema";
	}

	public String getProcedureTerm() throws SQLException {
		return "procedure";
	}

	public String getCatalogTerm() throws SQLException {
		return "catalog";
	}

	public boolean isCatalogAtStart() throws SQLException {
		return false;
	}

	public String getCatalogSeparator() throws SQLException {
		return ".";
	}

	public boolean supportsSchemasInDataManipulation() throws SQLException {
		return true;
	}

	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		return false;
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		return true;
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		return false;
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		return false;
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		return false;
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		return false;
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		return false;
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		return false;
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		return false;
	}

	public boolean supportsPositionedDelete() throws SQLException {
		return false;
	}

	public boolean supportsPositionedUpdate() throws SQLException {
		return false;
	}

	public boolean supportsSelectForUpdate() throws SQLException {
		return false;
	}

	public boolean supportsStoredProcedures() throws SQLException {
		return false;
	}

	public boolean supportsSubqueriesInComparisons() throws SQLException {
		return true;
	}

	public boolean supportsSubqueriesInExists() throws SQLException {
		return false;
	}

	public boolean supportsSubqueriesInIns() throws SQLException {
		return true;
	}

	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		return false;
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException {
		return false;
	}

	public boolean supportsUnion() throws SQLException {
		return true;
	}

	public boolean supportsUnionAll() throws SQLException {
		return true;
	}

	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		return false;
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		return false;
	}

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		return false;
	}

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		return false;
	}

	public int getMaxBinaryLiteralLength() throws SQLException {
		return 0;
	}

	public int getMaxCharLiteralLength() throws SQLException {
		return 0;
	}

	public int getMaxColumnNameLength() throws SQLException {
		return 0;
	}

	public int getMaxColumnsInGroupBy() throws SQLException {
		return 0;
	}

	public int getMaxColumnsInIndex() throws SQLException {
		return 0;
	}

	public int getMaxColumnsInOrderBy() throws SQLException {
		return 0;
	}

	public int getMaxColumnsInSelect() throws SQLException {
		return 0;
	}

	public int getMaxColumnsInTable() throws SQLException {
		return 0;
	}

	public int getMaxConnections() throws SQLException {
		return 0;
	}

	public int getMaxCursorNameLength() throws SQLException {
		return 0;
	}

	public int getMaxIndexLength() throws SQLException {
		return 0;
	}

	public int getMaxSchemaNameLength() throws SQLException {
		return 0;
	}

	public int getMaxProcedureNameLength() throws SQLException {
		return 0;
	}

	public int getMaxCatalogNameLength() throws SQLException {
		return 0;
	}

	public int getMaxRowSize() throws SQLException {
		return 0;
	}

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		return false;
	}

	public int getMaxStatementLength() throws SQLException {
		return 0;
	}

	public int getMaxStatements() throws SQLException {
		return 0;
	}

	public int getMaxTableNameLength() throws SQLException {
		return 0;
	}

	public int getMaxTablesInSelect() throws SQLException {
		return 0;
	}

	public int getMaxUserNameLength() throws SQLException {
		return 0;
	}

	public int getDefaultTransactionIsolation() throws SQLException {
		// TRANSACTION_NONE goes with supportsTransactions returning false.
		return Connection.TRANSACTION_NONE;
	}

	public boolean supportsTransactions() throws SQLException {
		return false;
	}

	public boolean supportsTransactionIsolationLevel(int a0) throws SQLException {
		return false;
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		return false;
	}

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		return false;
	}

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		return false;
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		return false;
	}

	public ResultSet getProcedures(String a0, String a1, String a2) throws SQLException {
		throw new SQLFeatureNotSupportedException("getProcedures");
	}

	public ResultSet getProcedureColumns(String a0, String a1, String a2, String a3) throws SQLException {
		throw new SQLFeatureNotSupportedException("getProcedureColumns");
	}

	public ResultSet getTables(String catalog, String schemaPattern, String tablePattern, String[] types) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			// The metadata source is chosen by catalog and schema pattern, and the patterns are
			// passed down. Only the types filter below is applied here.
			MetadataBase m = conn.getConfig().getConnectionProps().getMetadata(catalog, schemaPattern);
			// A null types array keeps every table. Otherwise the table's type must equal one of
			// the entries exactly, including case.
			for (AttributeMap t : m.getTables(catalog, schemaPattern, tablePattern))
				if (types == null || Arrays.asList(types).contains(t.getType()))
					rows.add(new Object[] { t.getCatalog(), t.getSchemaName(), t.getName(), t.getType(), t.getAttribute("Description"), null, null, null, null, null });
		} catch (Exception e) {
			throw error(e);
		}
		// Rows are sorted by TABLE_TYPE, then TABLE_SCHEM, then TABLE_NAME. These three values
		// must be non-null strings, because the comparator calls compareTo on them.
		rows.sort(Comparator.comparing((Object[] r) -> (String) r[3]).thenComparing(r -> (String) r[1]).thenComparing(r -> (String) r[2]));
		// The last five columns are null in every row. Passing null for the types makes every
		// column VARCHAR.
		return rows(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME",
				"SELF_REFERENCING_COL_NAME", "REF_GENERATION" }, null, rows);
	}

	/** A result set over fixed rows; types null means all VARCHAR. */
	private ResultSet rows(String[] names, int[] types, List<Object[]> rows) {
		// Without a types array, every column is VARCHAR; getTables' ten columns, for example, all
		// become Types.VARCHAR.
		if (types == null) {
			types = new int[names.length];
			Arrays.fill(types, Types.VARCHAR);
		}
		return new OracleERPResultSet(null, new ResultCursor(names, types, rows));
	}

	private static SQLException error(Exception e) {
		// An SQLException passes through unchanged. Any other exception is wrapped with its
		// message, or with its toString when the message is null, and kept as the cause.
		return e instanceof SQLException ? (SQLException) e : new SQLException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
	}

	public ResultSet getSchemas() throws SQLException {
		return getSchemas(null, null);
	}

	public ResultSet getCatalogs() throws SQLException {
		// One row holding the single catalog name from the connection properties.
		return rows(new String[] { "TABLE_CAT" }, null, Collections.singletonList(new Object[] { getCatalogName() }));
	}

	public ResultSet getTableTypes() throws SQLException {
		// The two table types, one row each.
		return rows(new String[] { "TABLE_TYPE" }, null, Arrays.asList(new Object[] { "TABLE" }, new Object[] { "VIEW" }));
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tablePattern, String columnPattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			MetadataBase m = conn.getConfig().getConnectionProps().getMetadata(catalog, schemaPattern);
			String table = null;
			// pos is the ordinal within one table. It restarts at 1 whenever the owner changes, so
			// columns must arrive grouped by table; owners A, A, B give 1, 2, 1.
			int pos = 0;
			for (AttributeMap c : m.getColumns(catalog, schemaPattern, tablePattern)) {
				// The position is counted before the column pattern is checked, so skipped columns
				// still use up a number. If the second of three columns doesn't match, the rows
				// show 1 and 3.
				pos = c.getOwner().equals(table) ? pos + 1 : 1;
				table = c.getOwner();
				if (columnPattern != null && !OperandCoercer.like(c.getName(), columnPattern, false)) continue;
				ColumnDef d = new ColumnDef(c);
				// A column is required when its IsRequired attribute parses as true, with case
				// ignored and null counting as false, or when it is a key. Required columns report
				// columnNoNulls and IS_NULLABLE "NO", and the others report columnNullable and
				// "YES".
				boolean required = Boolean.parseBoolean(c.getAttribute("IsRequired")) || d.isKey();
				// COLUMN_SIZE is fixed at 2000 and NUM_PREC_RADIX at 10. DATA_TYPE and TYPE_NAME
				// come from ColumnDef, and autoincrement and generated are always "NO".
				rows.add(new Object[] { c.getCatalog(), c.getSchemaName(), table, d.getName(), d.getDataType(), d.getTypeName(), 2000, null, null, 10,
						required ? columnNoNulls : columnNullable, c.getAttribute("Description"), null, null, null, null, pos, required ? "NO" : "YES",
						null, null, null, null, "NO", "NO" });
			}
		} catch (Exception e) {
			throw error(e);
		}
		int[] types = new int[24];
		Arrays.fill(types, Types.VARCHAR);
		// These zero-based indexes are DATA_TYPE, COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS,
		// NUM_PREC_RADIX, NULLABLE, SQL_DATA_TYPE, SQL_DATETIME_SUB, CHAR_OCTET_LENGTH and
		// ORDINAL_POSITION.
		for (int i : new int[] { 4, 6, 7, 8, 9, 10, 13, 14, 15, 16 }) types[i] = Types.INTEGER;
		// Index 21 is SOURCE_DATA_TYPE.
		types[21] = Types.SMALLINT;
		return rows(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH",
				"DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH",
				"ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT",
				"IS_GENERATEDCOLUMN" }, types, rows);
	}

	public ResultSet getColumnPrivileges(String a0, String a1, String a2, String a3) throws SQLException {
		throw new SQLFeatureNotSupportedException("getColumnPrivileges");
	}

	public ResultSet getTablePrivileges(String a0, String a1, String a2) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTablePrivileges");
	}

	public ResultSet getBestRowIdentifier(String a0, String a1, String a2, int a3, boolean a4) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBestRowIdentifier");
	}

	public ResultSet getVersionColumns(String a0, String a1, String a2) throws SQLException {
		throw new SQLFeatureNotSupportedException("getVersionColumns");
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			MetadataBase m = conn.getConfig().getConnectionProps().getMetadata(catalog, schema);
			String last = null;
			// KEY_SEQ restarts at 1 for each table, so keys must arrive grouped by table; a table
			// with key columns a and b gives 1 and 2.
			int seq = 0;
			for (ColumnDef c : m.getPrimaryKeys(catalog, schema, table)) {
				seq = c.getTableName().equals(last) ? seq + 1 : 1;
				last = c.getTableName();
				// Catalog and schema come from the column's BaseCatalogName and BaseSchemaName
				// attributes, not from the arguments. PK_NAME is "PK_" plus the table name, so a
				// table Orders gets PK_Orders.
				rows.add(new Object[] { c.getAttribute("BaseCatalogName"), c.getAttribute("BaseSchemaName"), last, c.getName(), seq, "PK_" + last });
			}
		} catch (Exception e) {
			throw error(e);
		}
		return rows(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ", "PK_NAME" },
				new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.SMALLINT, Types.VARCHAR }, rows);
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
		return keys(catalog, schema, table, false);
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		return keys(catalog, schema, table, true);
	}

	/** The foreign keys of the table (imported), or those of the tables that point at it (exported). */
	private ResultSet keys(String catalog, String schema, String table, boolean exported) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			MetadataBase m = conn.getConfig().getConnectionProps().getMetadata(catalog, schema);
			// For exported keys, the table is passed as null and the result is filtered below by
			// the referenced table. For imported keys, the table is passed down.
			for (DaldaRio.ForeignKeyInfo k : m.getForeignKeys(catalog, schema, exported ? null : table)) {
				ColumnDef pk = k.referenced, fk = k.column;
				// The referenced table is compared with the argument ignoring case, so orders
				// matches ORDERS.
				if (exported && !pk.getTableName().equalsIgnoreCase(table)) continue;
				// Each row is treated as a one-column key with KEY_SEQ 1, no-action update and
				// delete rules, and not deferrable. FK_NAME joins the referencing table and
				// column, so table Lines with column OrderId gives FK_Lines_OrderId.
				rows.add(new Object[] { pk.getAttribute("BaseCatalogName"), pk.getAttribute("BaseSchemaName"), pk.getTableName(), pk.getName(),
						fk.getAttribute("BaseCatalogName"), fk.getAttribute("BaseSchemaName"), fk.getTableName(), fk.getName(), 1, importedKeyNoAction,
						importedKeyNoAction, "FK_" + fk.getTableName() + "_" + fk.getName(), "PK_" + pk.getTableName(), importedKeyNotDeferrable });
			}
		} catch (Exception e) {
			throw error(e);
		}
		// Rows are sorted only by FKTABLE_NAME for exported keys or PKTABLE_NAME for imported
		// keys. List.sort is stable, so ties keep the order the metadata gave.
		rows.sort(Comparator.comparing((Object[] r) -> (String) r[exported ? 6 : 2]));
		int[] types = new int[14];
		Arrays.fill(types, Types.VARCHAR);
		// KEY_SEQ, UPDATE_RULE, DELETE_RULE and DEFERRABILITY are SMALLINT, and the rest are
		// VARCHAR.
		for (int i : new int[] { 8, 9, 10, 13 }) types[i] = Types.SMALLINT;
		return rows(new String[] { "PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_CAT", "FKTABLE_SCHEM", "FKTABLE_NAME",
				"FKCOLUMN_NAME", "KEY_SEQ", "UPDATE_RULE", "DELETE_RULE", "FK_NAME", "PK_NAME", "DEFERRABILITY" }, types, rows);
	}

	public ResultSet getCrossReference(String a0, String a1, String a2, String a3, String a4, String a5) throws SQLException {
		throw new SQLFeatureNotSupportedException("getCrossReference");
	}

	public ResultSet getTypeInfo() throws SQLException {
		throw new SQLFeatureNotSupportedException("getTypeInfo");
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			MetadataBase m = conn.getConfig().getConnectionProps().getMetadata(catalog, schema);
			String last = null;
			int pos = 0;
			// The index list is fetched by catalog and table only. The schema pattern is matched
			// here through OperandCoercer.like against each column's BaseSchemaName, and a null
			// schema keeps every row.
			for (DaldaRio.IndexInfo i : m.getIndexInfo(catalog, table)) {
				ColumnDef c = i.column;
				if (schema != null && !OperandCoercer.like(c.getAttribute("BaseSchemaName"), schema, false)) continue;
				// The ordinal restarts per table in the same way as in getColumns, counted only
				// over rows that passed the schema check.
				pos = c.getTableName().equals(last) ? pos + 1 : 1;
				last = c.getTableName();
				// Every row reads as unique (NON_UNIQUE false), named after the table's primary
				// key, ascending, and with 0 for cardinality and pages.
				rows.add(new Object[] { c.getAttribute("BaseCatalogName"), c.getAttribute("BaseSchemaName"), last, false, null, "PK_" + last, tableIndexOther,
						pos, c.getName(), "A", 0, 0, null });
			}
		} catch (Exception e) {
			throw error(e);
		}
		int[] types = new int[13];
		Arrays.fill(types, Types.VARCHAR);
		// The matching column indexes are NON_UNIQUE, then TYPE and ORDINAL_POSITION, then
		// CARDINALITY and PAGES.
		types[3] = Types.BOOLEAN;
		types[6] = types[7] = Types.SMALLINT;
		types[10] = types[11] = Types.BIGINT;
		return rows(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE", "INDEX_QUALIFIER", "INDEX_NAME", "TYPE", "ORDINAL_POSITION",
				"COLUMN_NAME", "ASC_OR_DESC", "CARDINALITY", "PAGES", "FILTER_CONDITION" }, types, rows);
	}

	public boolean supportsResultSetType(int type) throws SQLException {
		// Only forward-only result sets are reported, and only read-only ones in the concurrency
		// check below.
		return type == ResultSet.TYPE_FORWARD_ONLY;
	}

	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
	}

	public boolean ownUpdatesAreVisible(int a0) throws SQLException {
		return false;
	}

	public boolean ownDeletesAreVisible(int a0) throws SQLException {
		return false;
	}

	public boolean ownInsertsAreVisible(int a0) throws SQLException {
		return false;
	}

	public boolean othersUpdatesAreVisible(int a0) throws SQLException {
		return false;
	}

	public boolean othersDeletesAreVisible(int a0) throws SQLException {
		return false;
	}

	public boolean othersInsertsAreVisible(int a0) throws SQLException {
		return false;
	}

	public boolean updatesAreDetected(int a0) throws SQLException {
		return false;
	}

	public boolean deletesAreDetected(int a0) throws SQLException {
		return false;
	}

	public boolean insertsAreDetected(int a0) throws SQLException {
		return false;
	}

	public boolean supportsBatchUpdates() throws SQLException {
		return false;
	}

	public ResultSet getUDTs(String a0, String a1, String a2, int[] a3) throws SQLException {
		throw new SQLFeatureNotSupportedException("getUDTs");
	}

	public Connection getConnection() throws SQLException {
		// The connection given to the constructor, not a new one.
		return conn;
	}

	public boolean supportsSavepoints() throws SQLException {
		return false;
	}

	public boolean supportsNamedParameters() throws SQLException {
		return false;
	}

	public boolean supportsMultipleOpenResults() throws SQLException {
		return false;
	}

	public boolean supportsGetGeneratedKeys() throws SQLException {
		return false;
	}

	public ResultSet getSuperTypes(String a0, String a1, String a2) throws SQLException {
		throw new SQLFeatureNotSupportedException("getSuperTypes");
	}

	public ResultSet getSuperTables(String a0, String a1, String a2) throws SQLException {
		throw new SQLFeatureNotSupportedException("getSuperTables");
	}

	public ResultSet getAttributes(String a0, String a1, String a2, String a3) throws SQLException {
		throw new SQLFeatureNotSupportedException("getAttributes");
	}

	public boolean supportsResultSetHoldability(int a0) throws SQLException {
		return false;
	}

	public int getResultSetHoldability() throws SQLException {
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	public int getDatabaseMajorVersion() throws SQLException {
		return 0;
	}

	public int getDatabaseMinorVersion() throws SQLException {
		return 0;
	}

	public int getJDBCMajorVersion() throws SQLException {
		return 4;
	}

	public int getJDBCMinorVersion() throws SQLException {
		return 2;
	}

	public int getSQLStateType() throws SQLException {
		return sqlStateSQL;
	}

	public boolean locatorsUpdateCopy() throws SQLException {
		return false;
	}

	public boolean supportsStatementPooling() throws SQLException {
		return false;
	}

	public RowIdLifetime getRowIdLifetime() throws SQLException {
		return RowIdLifetime.ROWID_UNSUPPORTED;
	}

	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		// Schemas come from the connection properties, and a null pattern keeps them all. Each row
		// pairs a schema with the one catalog name.
		for (String s : conn.getConfig().getConnectionProps().getSchemas())
			if (schemaPattern == null || OperandCoercer.like(s, schemaPattern, false)) rows.add(new Object[] { s, getCatalogName() });
		return rows(new String[] { "TABLE_SCHEM", "TABLE_CATALOG" }, null, rows);
	}

	private String getCatalogName() {
		return conn.getConfig().getConnectionProps().getCatalogName();
	}

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
		return false;
	}

	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		return false;
	}

	public ResultSet getClientInfoProperties() throws SQLException {
		throw new SQLFeatureNotSupportedException("getClientInfoProperties");
	}

	public ResultSet getFunctions(String a0, String a1, String a2) throws SQLException {
		throw new SQLFeatureNotSupportedException("getFunctions");
	}

	public ResultSet getFunctionColumns(String a0, String a1, String a2, String a3) throws SQLException {
		throw new SQLFeatureNotSupportedException("getFunctionColumns");
	}

	public ResultSet getPseudoColumns(String a0, String a1, String a2, String a3) throws SQLException {
		throw new SQLFeatureNotSupportedException("getPseudoColumns");
	}

	public boolean generatedKeyAlwaysReturned() throws SQLException {
		return false;
	}

	public long getMaxLogicalLobSize() throws SQLException {
		return 0;
	}

	public boolean supportsRefCursors() throws SQLException {
		return false;
	}

	public boolean supportsSharding() throws SQLException {
		return false;
	}
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Returns this object for any interface it implements, such as DatabaseMetaData.class; any
		// other class throws SQLException.
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLException("Not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) {
		return iface.isInstance(this);
	}
}
