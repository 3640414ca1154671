package DaldaRio;

/** Reads date and time text for the SQL engine and the request bodies. */
public class DateFormatter {
	public DateTimeValue parse(String text) throws ServiceException {
		return DateTimeValue.parse(text, false, true);
	}

	/** Reads date and time text (the name RestConnectionUtils calls). */
	public static DateTimeValue a(String text, boolean strict, boolean utc) throws ServiceException {
		return DateTimeValue.parse(text, strict, utc);
	}
}
