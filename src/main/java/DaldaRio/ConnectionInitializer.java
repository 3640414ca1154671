package DaldaRio;

import java.sql.Driver;
import java.util.Properties;

/** What connect hands a new connection: the driver with the caller's properties, then the URL. */
public interface ConnectionInitializer {
	void initialize(Driver driver, Properties props) throws Exception;

	void setUrl(String url);
}
