package LorneVo;

/**
 * The variables a plan is optimized under; the join rules only hand them on.
 */
public class VariableScope {
}
