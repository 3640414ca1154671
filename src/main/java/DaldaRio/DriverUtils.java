package DaldaRio;

import java.sql.Connection;
import java.sql.SQLException;

/** Helpers of the driver entry point. */
class DriverUtils {
	/** The settings part of a URL as the parser takes it: trimmed, never null. */
	static String prepareConnectionString(String connectionString) {
		return connectionString == null ? "" : connectionString.trim();
	}

	/** The initializer behind a connection. */
	static Object unwrap(Connection conn) throws SQLException {
		return conn.unwrap(ConnectionInitializer.class);
	}

	static SQLException toSQLException(Exception ex) {
		if (ex instanceof SQLException) return (SQLException) ex;
		String message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		return new SQLException(message, ex);
	}
}
