package LorneVo;

/**
 * A node of a parsed SQL expression.
 */
public abstract class Expression {
}
