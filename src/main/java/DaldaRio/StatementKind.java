package DaldaRio;

/** What a statement does; the data operations branch on it. */
enum StatementKind {
	SELECT, INSERT, UPDATE, DELETE, OTHER
}
