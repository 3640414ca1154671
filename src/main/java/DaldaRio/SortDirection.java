package DaldaRio;

/** The direction of an ORDER BY item. */
enum SortDirection {
	Asc, Desc
}
