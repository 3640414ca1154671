package DaldaRio;

/** A run that writes the table rows of a schema to the writer of its settings. */
public interface MetadataProvider {
	void configure(ConnectionProps props, ResourceContext context, ResourceSettings settings) throws ServiceException;
}
