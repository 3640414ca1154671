package DaldaRio;

/** Receives the keys of the pages a data operation still has to read (handed back to it as rows@next). */
public interface PageProvider {
	void addPage(String key);
}
