package LorneVo;

/**
 * A join: its type, the table joined, and the ON condition (null when there is none).
 */
public class msb
{
    private final int joinType;
    private final ztb joined;
    private final mrb on;

    public msb(int joinType, ztb joined, mrb on)
    {
        this.joinType = joinType;
        this.joined = joined;
        this.on = on;
    }

    public int a()
    {
        return joinType;
    }

    public ztb c()
    {
        return joined;
    }

    public mrb d()
    {
        return on;
    }
}
