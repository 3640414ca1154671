package DaldaRio;

/** How a PayloadWriter writes values: a = as their text. */
public enum ValueKind {
	a
}
