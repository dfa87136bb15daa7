package LorneVo;

/**
 * The rewrite a JoinOperatorRule makes.
 */
public enum JoinKind {
    SemiAntiJoinEXISTS
}
