package DaldaRio;

/** Base of the plan's executors: the execution, the plan step they run and its connection. */
abstract class ExecutorBase {
	protected final ExecutionContext context;
	protected final PlanContext plan;
	protected final ConnectionProps props;

	ExecutorBase(ExecutionContext context, PlanContext plan) {
		this.context = context;
		this.plan = plan;
		this.props = plan.getProps();
	}

	public abstract ResultIterator execute(ExecutionRequest request) throws Exception;
}
