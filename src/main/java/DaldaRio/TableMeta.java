package DaldaRio;

import java.util.ArrayList;

/** A table's metadata row and its columns, as the data operations read them. */
public class TableMeta {
	private final AttributeMap definition;
	private final ColumnDef[] columns;

	public TableMeta(AttributeMap definition, ColumnDef[] columns) {
		this.definition = definition;
		this.columns = columns;
	}

	public AttributeMap getDefinition() {
		return definition;
	}

	public ColumnDef[] getColumns() {
		return columns;
	}

	/** The column of that name (ignoring case), or null. */
	public ColumnDef getColumnByName(String name) {
		for (ColumnDef c : columns) if (c.getName().equalsIgnoreCase(name)) return c;
		return null;
	}

	/** The column of that name; an unknown one fails. */
	public ColumnDef getColumn(String name) throws ServiceException {
		ColumnDef c = getColumnByName(name);
		if (c == null) throw new ServiceException("Column '" + name + "' does not exist in the table '" + definition.getName() + "'.");
		return c;
	}

	public boolean hasColumn(String name) {
		return getColumnByName(name) != null;
	}

	/** Whether the column is one of the table's (every column is shown in query results). */
	public boolean isDisplayable(String name) {
		return hasColumn(name);
	}

	public String getColumnProperty(String column, String property) {
		ColumnDef c = getColumnByName(column);
		return c == null ? null : c.getAttribute(property);
	}

	static TableMeta of(AttributeMap definition, java.util.List<AttributeMap> columns) {
		ArrayList<ColumnDef> out = new ArrayList<ColumnDef>();
		for (AttributeMap c : columns) out.add(new ColumnDef(c));
		return new TableMeta(definition, out.toArray(new ColumnDef[0]));
	}

	public int getColumnCount() {
		return columns.length;
	}

	public ColumnDef getColumn(int i) {
		return columns[i];
	}
}
