package DaldaRio;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** A date and time read from text (ISO forms: date, date time, with fractions and zone), written back in a pattern. */
public class DateTimeValue {
	private final LocalDateTime value;

	public DateTimeValue(LocalDateTime value) {
		this.value = value;
	}

	public LocalDateTime toLocalDateTime() {
		return value;
	}

	/** Reads yyyy-MM-dd, yyyy-MM-dd[ T]HH:mm[:ss[.f...]] with an optional Z or offset (taken to UTC). */
	public static DateTimeValue parse(String text, boolean strict, boolean utc) throws ServiceException {
		String s = text.trim().replace(' ', 'T');
		try {
			if (s.length() == 10) return new DateTimeValue(LocalDate.parse(s).atStartOfDay());
			if (s.endsWith("Z") || s.matches(".*[+-]\\d\\d:?\\d\\d$") && s.indexOf('T') > 0)
				return new DateTimeValue(OffsetDateTime.parse(s.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime());
			return new DateTimeValue(LocalDateTime.parse(s));
		} catch (RuntimeException e) {
			throw new ServiceException("Error parsing Date value '" + text + "'.");
		}
	}

	/** Reads text in a java.time pattern (MySQL-style %Y %m %d %H %i %s are understood too) as a timestamp. */
	public static Timestamp parseWithPattern(String text, String pattern) {
		String p = pattern.replace("%Y", "yyyy").replace("%m", "MM").replace("%d", "dd").replace("%H", "HH").replace("%i", "mm").replace("%s", "ss");
		DateTimeFormatter f = DateTimeFormatter.ofPattern(p);
		try {
			return Timestamp.valueOf(LocalDateTime.parse(text, f));
		} catch (RuntimeException e) {
			return Timestamp.valueOf(LocalDate.parse(text, f).atStartOfDay());
		}
	}

	/** The value in a pattern; fff stands for milliseconds and a closing Z for UTC. */
	public String format(String pattern) {
		String p = pattern.replace("fff", "SSS");
		if (p.endsWith("Z")) p = p.substring(0, p.length() - 1) + "'Z'";
		return value.format(DateTimeFormatter.ofPattern(p));
	}
}
