package DaldaRio;

/** How a catalog listing is asked for. */
public class CatalogRequestOptions {
	public boolean expandSchemas;
	public boolean includeDetails;
}
