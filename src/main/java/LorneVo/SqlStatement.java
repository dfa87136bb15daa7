package LorneVo;

/**
 * A parsed SQL statement.
 */
public abstract class SqlStatement {
}
