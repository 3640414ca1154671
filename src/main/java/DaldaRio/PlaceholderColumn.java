package DaldaRio;

/** A column known by its name alone: a select item of a derived table or an output alias referred to again. */
final class PlaceholderColumn extends ColumnRef {
	PlaceholderColumn(String name) {
		super(null, name, null);
	}

	@Override
	ColumnRef withAlias(String alias) {
		return alias == null || alias.equals(name) ? this : new ColumnRef(null, name, alias);
	}
}
