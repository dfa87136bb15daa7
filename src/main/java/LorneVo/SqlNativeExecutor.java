package LorneVo;

public class SqlNativeExecutor extends PlanStepExecutor {
  public SqlNativeExecutor(DriverConnection conn, ExecutionLog logger) {
      super(conn, logger);
  }

  @Override
  public ExecutionResult execute(ExecutionContext exec, ResultBuffer mb,
          int depth) throws Exception {
    // mb not used

    // Get the statement of the plan
    PlanNode expr = exec.getPlanInfo().getRoot().getStatement();
    // Only SqlNativeExecuteStatement roots are accepted, and any other statement fails here.
    if(!(expr instanceof SqlNativeExecuteStatement)) {
        throw ErrorFactory.create(
                Facility.CORE, "Expect a SqlNativeExecuteStatement.");
    }
    
    // Parse the native SQL into a plan and run it
    QueryPlan plan = QueryPlan.parse(
            ((SqlNativeExecuteStatement)expr).getSql());
    
    NativeStatementRunner builder = new NativeStatementRunner();
    // The connection must be a ConnectionSettings, or the cast throws.
    builder.setSettings((ConnectionSettings)connection);
    builder.setPlan(plan);
    builder.setMode(1);
    
    builder.run();

    // The result is read only after run has returned.
    return builder.getResult();
  }
}
