package DaldaRio;

import java.util.ArrayList;
import java.util.List;

/** A table named in IncludePolymorphicSubTypes: its subtypes, and what the describe answers say of them. */
public class PolymorphicTable {
	private final String name;
	private final List<String> subtypes = new ArrayList<String>();
	private String path;
	private boolean enabled;
	private String discriminator;
	private String mappingRef;
	private String currentSubtype;

	public PolymorphicTable(String name) {
		this.name = name;
	}

	public void addSubtype(String subtype) {
		if (!subtypes.contains(subtype)) subtypes.add(subtype);
	}

	public List<String> getSubtypes() {
		return subtypes;
	}

	/** The dotted path of the table in the resource tree (invoices.invoiceLines). */
	public void setPath(String path) {
		this.path = path;
	}

	public String getTablePath() {
		return path == null ? name : path;
	}

	public void enable() {
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setDiscriminator(String discriminator) {
		this.discriminator = discriminator;
	}

	public String getDiscriminator() {
		return discriminator;
	}

	public void setMappingRef(String mappingRef) {
		this.mappingRef = mappingRef;
	}

	public String getMappingRef() {
		return mappingRef;
	}

	public void setCurrentSubtype(String subtype) {
		currentSubtype = subtype;
	}

	public String getCurrentSubtype() {
		return currentSubtype;
	}
}
