package DaldaRio;

/** A table's data operation: reads one page of rows into the writer of its settings, queueing the next pages. */
public interface ResultProcessor {
	void init(ConnectionProps props, ResourceContext context, ResourceSettings settings) throws ServiceException;
}
