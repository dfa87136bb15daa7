package LorneVo;

/**
 * An expression of a parsed query.
 */
public abstract class csb
{
    /** The value this expression stands for; an expression is its own value unless it says otherwise. */
    public csb b()
    {
        return this;
    }

    /** The literal text of this value, or whenNoText when it is not a literal. */
    public String a(String whenNoText)
    {
        return whenNoText;
    }
}
