package LorneVo;

/**
 * A comparison of two operands: left operator right.
 */
public class trb extends mrb
{
    private final csb left;
    private final wmb operator;
    private final csb right;

    public trb(csb left, wmb operator, csb right)
    {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public csb e()
    {
        return left;
    }

    public csb f()
    {
        return right;
    }

    /** The column name of the left operand, or null when it is not a column. */
    public String i()
    {
        return left instanceof gsb ? ((gsb) left).f() : null;
    }

    public wmb k()
    {
        return operator;
    }
}
