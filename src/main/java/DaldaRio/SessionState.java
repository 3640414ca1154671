package DaldaRio;

import java.util.Hashtable;
import java.util.List;

/** What a connection's engine keeps between statements: its #TEMP tables (lower-case name -> rows). */
final class SessionState {
	final Hashtable<String, List<ResultRow>> tempTables;

	SessionState(Hashtable<String, List<ResultRow>> tempTables) {
		this.tempTables = tempTables;
	}
}
