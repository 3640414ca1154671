package DaldaRio;

/** Reads the definition (columns) of the table its writer names. */
public interface DefinitionSource {
	void initialize(ConnectionProps props, ResourceContext context, ResourceSettings settings) throws ServiceException;
}
