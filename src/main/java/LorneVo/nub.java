package LorneVo;

/**
 * A reference to a column by name.
 */
public class nub extends drb
{
    public nub(String columnName)
    {
        super(columnName, columnName);
    }
}
