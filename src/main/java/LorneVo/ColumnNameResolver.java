package LorneVo;

/**
 * Handed in: gives the column name a token stands for, or null or empty to keep the token's text.
 */
public interface ColumnNameResolver {
    String resolve(Token token) throws Exception;
}
