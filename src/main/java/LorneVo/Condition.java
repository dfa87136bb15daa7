package LorneVo;

/**
 * An expression that is a truth condition: logical, unary (NOT) or comparison.
 */
public abstract class Condition extends Expression {
}
