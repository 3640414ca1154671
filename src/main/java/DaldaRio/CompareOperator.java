package DaldaRio;

/** The comparison operators of a filter; their names are written into the server's q text (IN, NOT_IN as "NOT IN"). */
enum CompareOperator {
	EQUAL, NOT_EQUAL, SMALLER, SMALLER_EQUAL, BIGGER, BIGGER_EQUAL, LIKE, NOT_LIKE, IN, NOT_IN, IS, IS_NOT
}
