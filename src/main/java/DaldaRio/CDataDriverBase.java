package DaldaRio;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Set;

/**
 * Base of the driver: registers the driver with DriverManager when the class loads and checks
 * connection property names.
 */
public abstract class CDataDriverBase {
	static {
		try {
			DriverManager.registerDriver(new OracleERPDriver());
		} catch (SQLException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	protected CDataDriverBase() throws SQLException {
	}

	/** Fails for a normalised property name that is not in the accepted set. */
	protected void validatePropertyName(Set<String> names, String name) throws SQLException {
		if (!names.contains(name)) throw new SQLException("The connection property '" + name + "' is not valid.");
	}
}
