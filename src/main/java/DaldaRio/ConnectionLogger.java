package DaldaRio;

import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;

/** Appends what the driver logs to the Logfile file, for messages at or below the Verbosity level. */
public class ConnectionLogger {
	private final String file;
	private final int verbosity;

	public ConnectionLogger(String file, int verbosity) {
		this.file = file;
		this.verbosity = verbosity;
	}

	public boolean isEnabled(int level) {
		return !StringUtils.isEmpty(file) && level <= verbosity;
	}

	public synchronized void log(int level, String category, String message) {
		if (!isEnabled(level)) return;
		try (FileWriter w = new FileWriter(file, true)) {
			w.write(LocalDateTime.now() + " [" + category + "] " + message + System.lineSeparator());
		} catch (IOException e) {
			// logging never fails the operation it reports on
		}
	}
}
