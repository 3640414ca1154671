package DaldaRio;

import java.util.Hashtable;

/** Values a connection's metadata runs keep between runs (table hrefs, custom objects). */
public class CacheStore extends Hashtable<String, Object> {
}
