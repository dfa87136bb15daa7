package LorneVo;

/**
 * A node of a query plan.
 */
public abstract class PlanNode {
}
