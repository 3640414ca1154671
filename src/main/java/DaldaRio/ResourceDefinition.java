package DaldaRio;

/**
 * The REST paths and columns of a resource that the describe answer does not give: the collection it is read from and
 * inserted into, the item path updates and deletes go to, its key columns and the columns an insert needs.
 */
public class ResourceDefinition {
	private String select, insert, update, delete, uniqueIds, requiredFields;
	private boolean rootXPath;

	public String getSelect() {
		return select;
	}

	public String getInsert() {
		return insert;
	}

	public String getUpdate() {
		return update;
	}

	public String getDelete() {
		return delete;
	}

	public String getUniqueIds() {
		return uniqueIds;
	}

	public String getRequiredFields() {
		return requiredFields;
	}

	public boolean usesFields() {
		return false;
	}

	/** Whether the answer is the item itself (a path without URL parameters) rather than a collection of items. */
	public boolean usesRootXPath() {
		return rootXPath;
	}

	public static class ResourceDefinitionBuilder {
		private final ResourceDefinition d = new ResourceDefinition();
		private boolean noUpdate;

		/** The collection: selects read it and inserts post to it. */
		public ResourceDefinitionBuilder collectionPath(String path) {
			d.select = d.insert = path;
			return this;
		}

		/** The item: deletes go to it. */
		public ResourceDefinitionBuilder itemPath(String path) {
			d.delete = path;
			return this;
		}

		public ResourceDefinitionBuilder updatePath(String path) {
			d.update = path;
			return this;
		}

		/** "collection;item": the item path serves updates too unless noUpdate() is given. */
		public ResourceDefinitionBuilder pathTemplates(String paths) {
			String[] p = StringUtils.split(paths, ";");
			collectionPath(p[0]);
			if (p.length > 1) d.delete = d.update = p[1];
			return this;
		}

		public ResourceDefinitionBuilder keyColumns(String columns) {
			d.uniqueIds = columns;
			return this;
		}

		public ResourceDefinitionBuilder requiredColumns(String columns) {
			d.requiredFields = columns;
			return this;
		}

		public ResourceDefinitionBuilder noUpdate() {
			noUpdate = true;
			return this;
		}

		public ResourceDefinitionBuilder noUrlParams() {
			d.rootXPath = true;
			return this;
		}

		public ResourceDefinition build() {
			if (noUpdate) d.update = null;
			return d;
		}
	}
}
