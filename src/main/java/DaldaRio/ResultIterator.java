package DaldaRio;

/** Rows one at a time, with their column names, qualifiers (table or alias) and java.sql.Types. */
interface ResultIterator {
	boolean next() throws Exception;

	Object[] row();

	String[] names();

	String[] quals();

	int[] types();

	void close() throws Exception;
}
