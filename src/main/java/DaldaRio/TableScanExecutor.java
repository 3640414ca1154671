/*
 * Runs a table scan: it logs the plan's table name with a description of the request's query, then
 * returns a new TableScanIterator built from the plan and props.
 */
package DaldaRio;

final class TableScanExecutor extends ExecutorBase
{
  public TableScanExecutor(ExecutionContext context, PlanContext planContext)
  {
    super(context, planContext);
  }
  
  @Override
  public ResultIterator execute(ExecutionRequest request)
    throws Exception
  {
    context.log(2, plan.getTableName(), ExecutionRequest.describe(request.getQuery()));
    
    return new TableScanIterator(plan, props, false);
  }
}
