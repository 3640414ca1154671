package DaldaRio;

/** Makes empty rows. */
public class RowFactory {
	public static ResultRow createRow() {
		return new ResultRow();
	}
}
