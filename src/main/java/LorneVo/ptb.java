package LorneVo;

/**
 * A SELECT query: its select list, its GROUP BY list and the table it reads.
 */
public class ptb
{
    private final crb<drb> select;
    private final crb<csb> groupBy;
    private final ztb from;

    public ptb(crb<drb> select, crb<csb> groupBy, ztb from)
    {
        this.select = select;
        this.groupBy = groupBy;
        this.from = from;
    }

    public crb<drb> a()
    {
        return select;
    }

    public crb<csb> f()
    {
        return groupBy;
    }

    /** The FROM item, or null when the query reads no table. */
    public ztb s()
    {
        return from;
    }

    /** The name of the table read, or null. */
    public String F()
    {
        return from == null ? null : from.d();
    }
}
