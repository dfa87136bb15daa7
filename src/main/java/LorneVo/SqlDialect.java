package LorneVo;

/**
 * The SQL dialect the driver writes: MySQL's, with `backtick` quoted names of at most 64 characters.
 */
public class SqlDialect {
    public String quoteIdentifier(String name) {
        return "`" + name.replace("`", "``") + "`";
    }

    public int getMaxNameLength() {
        return 64;
    }
}
