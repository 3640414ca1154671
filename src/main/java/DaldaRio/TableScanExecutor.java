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
    a.log(2, b.getTableName(), ExecutionRequest.describe(request.getQuery()));
    
    return new TableScanIterator(b, d, false);
  }
}
