package DaldaRio;

/** Reads a connection's settings by name. */
public interface PropertyProvider {
	String getProperty(String name);
}
