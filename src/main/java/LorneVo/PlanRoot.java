package LorneVo;

/**
 * The root of a query plan, holding the statement the plan runs.
 */
public class PlanRoot {
  private final PlanNode statement;

  public PlanRoot(PlanNode statement) {
    this.statement = statement;
  }

  public PlanNode getStatement() {
    return statement;
  }
}
