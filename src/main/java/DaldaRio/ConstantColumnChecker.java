/*
 * Query check for the ConstantColumn problem that applies to select nodes only. It hands each
 * query to a new ConstantColumnVisitor, which adds its findings to the shared problems list.
 */
package DaldaRio;

import java.util.List;

final class ConstantColumnChecker extends QueryChecker
{

	public ConstantColumnChecker(SelectScope scope,
			List<Exception> problems)
	{
		super(QueryProblemType.ConstantColumn, scope, problems);
	}

	@Override
	protected boolean appliesTo(QueryNode node)
	{
		return isSelectNode(node);
	}

	@Override
	public void check(QueryNode query,
			VisitorState state)
	{
		ConstantColumnVisitor visitor 
			= new ConstantColumnVisitor(null, problems);
		visitor.visit((SelectNode) query, scope, state);
	}
}
