package DaldaRio;

/** Base of the plan's executors: a = the execution, b = the plan step they run, d = its connection. */
abstract class ExecutorBase {
	protected final ExecutionContext a;
	protected final PlanContext b;
	protected final ConnectionProps d;

	ExecutorBase(ExecutionContext context, PlanContext plan) {
		this.a = context;
		this.b = plan;
		this.d = plan.getProps();
	}

	public abstract ResultIterator execute(ExecutionRequest request) throws Exception;
}
