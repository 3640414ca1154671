package DaldaRio;

enum SortDirection {
	Asc, Desc
}
