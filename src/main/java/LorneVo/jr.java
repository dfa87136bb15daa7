package LorneVo;

/**
 * What a tia engine is handed: a query command, or a login packet (type, user, database,
 * password). A command has type -1.
 */
public class jr
{
    final String command;
    final int type;
    final String user;
    final String database;
    final String password;

    public jr(String command)
    {
        this.command = command;
        this.type = -1;
        this.user = null;
        this.database = null;
        this.password = null;
    }

    public jr(int type, String user, String database, String password)
    {
        this.command = null;
        this.type = type;
        this.user = user;
        this.database = database;
        this.password = password;
    }
}
