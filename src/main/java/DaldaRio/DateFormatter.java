package DaldaRio;

/** Reads date and time text for the SQL engine and the request bodies. */
public class DateFormatter {
	public DateTimeValue parse(String text) throws ServiceException {
		return DateTimeValue.parse(text, false, true);
	}
}
