package LorneVo;

/**
 * left IN (subquery), or EXISTS (subquery) when left is null; negated makes it NOT IN or NOT EXISTS.
 */
public class SubqueryCondition extends Condition {
    public final Expression left;
    public final boolean negated;
    public final SelectStatement subquery;

    public SubqueryCondition(Expression left, boolean negated, SelectStatement subquery) {
        this.left = left;
        this.negated = negated;
        this.subquery = subquery;
    }
}
