package LorneVo;

/**
 * A column reference resolved to the table it belongs to.
 */
public class gsb extends nub
{
    private final ztb table;

    public gsb(String columnName, ztb table)
    {
        super(columnName);
        this.table = table;
    }

    /** The column name. */
    public String f()
    {
        return c();
    }

    /** The table the column belongs to. */
    public ztb e()
    {
        return table;
    }
}
