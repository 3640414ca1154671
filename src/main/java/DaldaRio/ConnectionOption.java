package DaldaRio;

/** Boolean connection options the catalog runs read. */
public enum ConnectionOption {
	ExpandCatalogSchemas
}
