package DaldaRio;

/**
 * Maps each product name to its connection property table. Index 0 is the generic jdbc set, which
 * connect asks for by name; the names from index 1 on are also URL prefixes (name:jdbc:oracleerp:).
 */
class ProductRegistry {
	static final String[] productNames = {"jdbc", "excel", "powerbi", "tableau", "qlik", "dbeaver", "datagrip", "sqlline", "squirrel", "knime", "pentaho"};
	private static final PropertySource[] tables = {ConnectionPropertyDefinitions.INSTANCE, ConnectionProperties.instance,
		ConnectionProperties2.instance, ConnectionProperties3.instance, ConnectionPropertyCatalog.INSTANCE,
		OracleErpConnectionProperties.INSTANCE, OracleErpConnectionProperties2.defaultInstance, OracleErpConnectionProperties3.instance,
		OracleErpProperties.INSTANCE, OracleFusionConnectionProperties.instance, OracleFusionProviderProperties.INSTANCE};

	/** A new cursor over the named product's table, or null for an unknown name. */
	static PropertyDefinitions getDefinitions(String product) {
		for (int i = 0; i < productNames.length; i++) {
			if (productNames[i].equalsIgnoreCase(product)) return new PropertyDefinitions(tables[i]);
		}
		return null;
	}
}
