package DaldaRio;

/** A query: a SELECT or a UNION of them. */
abstract class QueryExpression extends QuerySource {
	QueryExpression(NodeContext context) {
		super(context);
	}

	@Override
	StatementKind getType() {
		return StatementKind.SELECT;
	}

	@Override
	public void visit(NodeVisitor visitor) throws Exception {
		visitor.visit(this);
	}
}
