package LorneVo;

/**
 * A column, qualified by the table (or alias) of its statement.
 */
public class ColumnReference extends Expression {
    public final String table;
    public final String column;

    public ColumnReference(String table, String column) {
        this.table = table;
        this.column = column;
    }
}
