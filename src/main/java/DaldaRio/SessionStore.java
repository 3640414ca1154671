package DaldaRio;

import java.util.Hashtable;

/** Values a connection's column runs keep between runs (the column lists read with a sibling table). */
public class SessionStore extends Hashtable<String, Object> {
}
