package DaldaRio;

/** Makes the rows a data operation builds itself. */
public class ResultRowFactory {
	public static ResultRow create() {
		return new ResultRow();
	}
}
