package DaldaRio;

/** A value that names a table or view (the ViewName the Finders view is asked for). */
public class ViewReference {
	protected String name;

	public ViewReference(String name) {
		this.name = name;
	}

	/** The named table or view. */
	public String getName() {
		return name;
	}
}
