package DaldaRio;

import java.util.List;

final class ConstantColumnChecker extends QueryChecker
{

	public ConstantColumnChecker(SelectScope p_selectScope,
			List<Exception> p_queryProblems)
	{
		super(QueryProblemType.ConstantColumn, p_selectScope, p_queryProblems);
	}

	@Override
	protected boolean appliesTo(QueryNode p_node)
	{
		return isSelectNode(p_node);
	}

	@Override
	public void check(QueryNode p_query,
			VisitorState p_target)
	{
		ConstantColumnVisitor checker 
			= new ConstantColumnVisitor(null, problems);
		checker.visit((SelectNode) p_query, scope, p_target);
	}
}
