package LorneVo;

/**
 * Runs one step of a query plan on the connection it was made for.
 */
public abstract class PlanStepExecutor {
  protected final DriverConnection connection;
  protected final ExecutionLog log;

  protected PlanStepExecutor(DriverConnection connection, ExecutionLog log) {
    this.connection = connection;
    this.log = log;
  }

  public abstract ExecutionResult execute(ExecutionContext context, ResultBuffer buffer, int depth) throws Exception;
}
