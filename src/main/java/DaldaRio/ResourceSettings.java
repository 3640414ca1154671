package DaldaRio;

/** The output side handed to a metadata or data operation: the writer it reads its inputs from and writes to. */
public class ResourceSettings {
	private final ResultWriter writer;

	public ResourceSettings(ResultWriter writer) {
		this.writer = writer;
	}

	public ResultWriter getResultWriter() {
		return writer;
	}
}
