package DaldaRio;

/** The index rows found for a table. */
public class ResourceResult {
	private final IndexInfo[] rows;

	public ResourceResult(IndexInfo... rows) {
		this.rows = rows;
	}

	public IndexInfo[] getRows() {
		return rows;
	}
}
