package DaldaRio;

/** A run that writes the column rows of the table its writer names. */
public interface MetadataHandler {
	void process(ConnectionProps props, ResourceContext context, ResourceSettings settings) throws ServiceException;
}
