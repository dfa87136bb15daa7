package LorneVo;

/**
 * The rewrite a JoinOptimizationRule makes.
 */
public enum OptimizationKind {
    SemiAntiJoinIN
}
