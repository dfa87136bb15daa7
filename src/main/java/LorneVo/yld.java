package LorneVo;

/**
 * Tests on conditions.
 */
public class yld
{
    /** Whether the condition is an equality between two column references. */
    public static boolean a(mrb condition)
    {
        if (!(condition instanceof trb))
            return false;
        trb comparison = (trb) condition;
        return comparison.k() == wmb.EQUAL && comparison.e() instanceof gsb && comparison.f() instanceof gsb;
    }
}
