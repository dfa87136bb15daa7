package LorneVo;

/**
 * The operator of a comparison.
 */
public enum wmb
{
    NONE, BIGGER, BIGGER_EQUAL, EQUAL, SMALLER, SMALLER_EQUAL
}
