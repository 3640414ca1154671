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
    a.a(2, b.q(), ExecutionRequest.a(request.a()));
    
    return new TableScanIterator(b, d, false);
  }
}
