package DaldaRio;

/** Which metadata run a listing takes: the table run (ErpResourceConfig) or the column run (the table metadata loader). */
public class MetadataSettings {
	public String getTableFilter() {
		return "tables";
	}

	public String getColumnFilter() {
		return "columns";
	}

	MetadataProvider createTableProvider() {
		return new ErpResourceConfig();
	}

	MetadataHandler createColumnHandler() {
		return new ErpTableMetadataLoader();
	}
}
