package LorneVo;

/**
 * Runs one kind of statement for a job.
 */
public interface StatementHandler {
  void execute(ConnectionSettings settings, QueryPlan plan, StatementJob job) throws DriverException;
}
