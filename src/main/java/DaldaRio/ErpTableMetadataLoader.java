package DaldaRio;

/** The table metadata loader the driver runs for columns: its queries are the ERP-specific LovQueryCustomizer. */
public class ErpTableMetadataLoader extends TableMetadataLoader {
	@Override
	protected RestResourceDefinition createQuery() {
		return new LovQueryCustomizer();
	}
}
