package LorneVo;

/**
 * A semi join (anti: an anti join) of a statement with a subquery on a condition, made from the
 * subquery condition it replaces.
 */
public class SemiJoin {
    public final SubqueryCondition source;
    public final boolean anti;
    public final SelectStatement subquery;
    public final Condition condition;

    public SemiJoin(SubqueryCondition source, Condition condition) {
        this.source = source;
        this.anti = source.negated;
        this.subquery = source.subquery;
        this.condition = condition;
    }
}
