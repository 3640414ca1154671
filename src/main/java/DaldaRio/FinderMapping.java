package DaldaRio;

/** A finder column being collected: its name, type and finder=attribute mappings joined by ';'. */
public class FinderMapping {
	public String name;
	public String type;
	public final StringBuilder mapping = new StringBuilder();

	public void append(String part) {
		mapping.append(part);
	}
}
