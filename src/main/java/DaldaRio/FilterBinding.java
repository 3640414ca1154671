package DaldaRio;

/** One side of a comparison a query builder pushes to the server: the column, the operand text, the IN values. */
class FilterBinding {
	public ColumnDef column;
	public String operand;
	public String[] values;

	public String getName() {
		return column != null ? column.getName() : operand;
	}
}
