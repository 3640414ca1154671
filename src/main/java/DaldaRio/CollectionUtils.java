package DaldaRio;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

/** Collection helpers. */
public class CollectionUtils {
	/** The keys of a map, as an enumeration. */
	public static <K> Enumeration<K> enumerateKeys(Map<K, ?> map) {
		return Collections.enumeration(new java.util.ArrayList<K>(map.keySet()));
	}
}
