package DaldaRio;

/**
 * A row cursor over a PropertySource table of 19 strings a row. next() moves to the following row
 * and returns false past the last one; getColumn(i) reads field i of the current row.
 */
class PropertyDefinitions {
	static final int ROW_SIZE = 19;
	private final String[] table;
	private int row = -1;

	PropertyDefinitions(PropertySource source) {
		this.table = source.getConnectionProperties();
	}

	public boolean next() {
		if ((row + 1) * ROW_SIZE >= table.length) return false;
		row++;
		return true;
	}

	public String getColumn(int i) {
		return table[row * ROW_SIZE + i];
	}

	// field 8 marks the rows that belong to the generic set
	public boolean isIncluded() {
		return "true".equalsIgnoreCase(getColumn(8));
	}
}
