package LorneVo;

/**
 * Handed in: writes an expression as SQL text.
 */
public interface ExpressionFormatter {
    String format(Expression expression) throws Exception;
}
