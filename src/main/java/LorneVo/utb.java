package LorneVo;

/**
 * A query whose FROM clause lists its tables; the first one is its table.
 */
public class utb extends ptb
{
    private final crb<ztb> tables;

    public utb(crb<drb> select, crb<csb> groupBy, crb<ztb> tables)
    {
        super(select, groupBy, tables.isEmpty() ? null : tables.get(0));
        this.tables = tables;
    }

    public crb<ztb> v()
    {
        return tables;
    }
}
