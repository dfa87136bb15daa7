package LorneVo;

/**
 * A query plan as it is executed: its root.
 */
public class PlanInfo {
  private final PlanRoot root;

  public PlanInfo(PlanRoot root) {
    this.root = root;
  }

  public PlanRoot getRoot() {
    return root;
  }
}
