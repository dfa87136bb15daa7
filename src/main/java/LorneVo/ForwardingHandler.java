/*
 * Wraps a tia delegate and relays the pxa callbacks to an optional pre listener. The constructor
 * creates and configures the delegate, passing this object as its first argument. parseQuery,
 * sendPacket and readResult call into the delegate and rethrow its checked vla as unchecked bse.
 * Each callback does nothing when there is no listener and otherwise passes its arguments straight
 * through.
 */
package LorneVo;

public class ForwardingHandler implements pxa
{
    private tia delegate = null;
    /**
     * May be null, which every callback checks before forwarding.
     */
    private pre listener = null;

    public ForwardingHandler()
    {
        this(null);
    }

    public ForwardingHandler(pre listener)
    {
        this(listener, null);
    }

    public ForwardingHandler(pre listener, Object principal)
    {
        this.listener = listener;

        try
        {
            // Without a principal, the handler itself is passed in both positions.
            delegate = new tia(this, principal == null ? this : principal);
            // bW stays true only while the setters run. A vla from one of them skips the remaining
            // setters and is swallowed, and bW is cleared afterwards either way.
            delegate.bW = true;
            delegate.e(false);
            delegate.al("");
            delegate.f_("");
            delegate.w(0);
            delegate.m(0);
            delegate.x(0);
            delegate.a_("");
            delegate.l("");
            delegate.j("");
            delegate.n(0);
            delegate.g("");
            delegate.k("write");
            delegate.F("");
            delegate.G(0);
            delegate.i(60);
            delegate.E("");

        }
        catch (vla err)
        {

        }

        delegate.bW = false;
    }

    public void parseQuery(String command)
    {
        try
        {
            // The command text is wrapped in a jr before the delegate receives it.
            delegate.a(new jr(command));
        }
        catch (vla err)
        {
            throw new bse(err);
        }
    }

    public void sendPacket(int type, String user, String database, String password)
    {
        try
        {
            // The same wrapping, this time building the jr from a type code, user, database and
            // password.
            delegate.a(new jr(type, user, database, password));
        }
        catch (vla err)
        {
            throw new bse(err);
        }
    }

    public String readResult(String name)
    {
        try
        {
            // Returns whatever the delegate's aU gives for this name, with vla turned into bse.
            return delegate.aU(name);
        }
        catch (vla err)
        {
            throw new bse(err);
        }
    }

    @Override
    public void a(int columnCount, String writeTable)
    {
        if (listener != null)
            listener.a(columnCount, writeTable);
    }

    @Override
    public void a(String columnType, int columnLength, String msgColumnName)
    {
        if (listener != null)
            listener.a(columnType, columnLength, msgColumnName);
    }

    @Override
    public void a(String columnType, String fieldId, String parentFieldID, long recordCount, String tableLabel, String tableName)
    {
        if (listener != null)
            listener.a(columnType, fieldId, parentFieldID, recordCount, tableLabel, tableName);
    }

    @Override
    public void b(int maybeStartsWithCount, String queryHasOr)
    {
        if (listener != null)
            listener.b(maybeStartsWithCount, queryHasOr);
    }

    /**
     * Forwarded to listener.a(int), while a(int) below goes to listener.b(int), so the two int
     * callbacks cross over.
     */
    @Override
    public void b(int v)
    {
        if (listener != null)
            listener.a(v);
    }

    @Override
    public void c(int v, String columnName)
    {
        if (listener != null)
            listener.c(v, columnName);
    }

    @Override
    public void a(String errorCode, String detail)
    {
        if (listener != null)
            listener.a(errorCode, detail);
    }

    @Override
    public void a(int v, String fromName, String fromClause)
    {
        if (listener != null)
            listener.a(v, fromName, fromClause);
    }

    @Override
    public void a(String columnType, boolean[] argString)
    {
        if (listener != null)
            listener.a(columnType, argString);
    }

    @Override
    public void b(String packetId, String mimeType)
    {
        if (listener != null)
            listener.b(packetId, mimeType);
    }

    @Override
    public void a(String columnType, String fieldId, String parentFieldID, String tableOld, String argName, boolean isNullable)
    {
        if (listener != null)
            listener.a(columnType, fieldId, parentFieldID, tableOld, argName, isNullable);
    }

    @Override
    public void a(byte[] type, String fieldId, String appToken, String packetID, boolean[] fieldOperaterEnums)
    {
        if (listener != null)
            listener.a(type, fieldId, appToken, packetID, fieldOperaterEnums);
    }

    /**
     * Forwarded to the one-argument listener.a(String).
     */
    @Override
    public void b_(String errorCode)
    {
        if (listener != null)
            listener.a(errorCode);
    }

    @Override
    public void a(int v)
    {
        if (listener != null)
            listener.b(v);
    }

    @Override
    public void b(String fieldId, int csvdelimiter, String dateFormat)
    {
        if (listener != null)
            listener.b(fieldId, csvdelimiter, dateFormat);
    }

    @Override
    public void a(int type, long tableIdentifier, int columnCount, byte[] writeTableName)
    {
        if (listener != null)
            listener.a(type, tableIdentifier, columnCount, writeTableName);
    }
}
