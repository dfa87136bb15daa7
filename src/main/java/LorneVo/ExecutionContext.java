package LorneVo;

/**
 * What a plan step runs in: the plan it belongs to.
 */
public class ExecutionContext {
  private final PlanInfo planInfo;

  public ExecutionContext(PlanInfo planInfo) {
    this.planInfo = planInfo;
  }

  public PlanInfo getPlanInfo() {
    return planInfo;
  }
}
