package DaldaRio;

/** String helpers shared by the driver's classes. */
class StringUtils {
	static String getSystemProperty(String name, String defaultValue) {
		try {
			return System.getProperty(name, defaultValue);
		} catch (SecurityException ex) {
			return defaultValue;
		}
	}

	static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	static String getOsName() {
		return getSystemProperty("os.name", "");
	}

	/** Whether an os.name value belongs to a platform family: Unix (Linux and other Unixes), Mac or Windows. */
	static boolean matches(String family, String osName) {
		String os = osName.toLowerCase();
		if (family.equalsIgnoreCase("Mac")) return os.startsWith("mac");
		if (family.equalsIgnoreCase("Windows")) return os.startsWith("windows");
		return !os.startsWith("mac") && !os.startsWith("windows");
	}
}
