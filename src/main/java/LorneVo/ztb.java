package LorneVo;

/**
 * A table of a FROM clause. It may wrap a nested FROM item (f()) and may be followed by a join
 * (e()) to the next table.
 */
public class ztb
{
    private final String tableName;
    private final String keyColumn;
    private final ztb nested;
    private final msb join;

    public ztb(String tableName, String keyColumn, ztb nested, msb join)
    {
        this.tableName = tableName;
        this.keyColumn = keyColumn;
        this.nested = nested;
        this.join = join;
    }

    /** Whether this item wraps a nested FROM item. */
    public boolean q()
    {
        return nested != null;
    }

    /** Whether a join to a further table follows this one. */
    public boolean u()
    {
        return join != null;
    }

    public msb e()
    {
        return join;
    }

    public ztb f()
    {
        return nested;
    }

    /** The table's key column. */
    public String j()
    {
        return keyColumn;
    }

    /** The table name. */
    public String d()
    {
        return tableName;
    }
}
