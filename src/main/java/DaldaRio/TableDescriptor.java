package DaldaRio;

/** Receives each row a PayloadWriter reads from an answer, as the writer's current row. */
public interface TableDescriptor {
	void processResponse(ResultWriter writer) throws ServiceException;
}
