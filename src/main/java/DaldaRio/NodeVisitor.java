package DaldaRio;

/** Walks statement nodes; QueryNode.visit hands a node to it. */
interface NodeVisitor {
	void visit(QueryNode node) throws Exception;
}
