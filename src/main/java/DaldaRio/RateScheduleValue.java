package DaldaRio;

/** The value of a rate schedule id that is not given in the query but taken at a level of the schedule hierarchy. */
final class RateScheduleValue {
	enum Level {
		Ultimate
	}

	private final Level level;

	RateScheduleValue(Level level) {
		this.level = level;
	}

	Level getLevel() {
		return level;
	}
}
