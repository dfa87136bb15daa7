package LorneVo;

/**
 * An item of a select list: an expression with a name and the label it is shown under.
 */
public class drb extends csb
{
    private final String name;
    private final String label;

    public drb(String name, String label)
    {
        this.name = name;
        this.label = label;
    }

    /** The item's name (for a function, the function name). */
    public String c()
    {
        return name;
    }

    /** The label (alias) the item is shown under. */
    public String d()
    {
        return label;
    }
}
