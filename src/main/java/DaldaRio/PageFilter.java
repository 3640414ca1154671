package DaldaRio;

/** A filter on the page keys a paged child read is limited to; while one is set, criteria are not pushed to the server. */
public class PageFilter {
	final String column;
	final String value;

	public PageFilter(String column, String value) {
		this.column = column;
		this.value = value;
	}
}
