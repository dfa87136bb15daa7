package LorneVo;

/**
 * What a tia engine is handed: a query command (type -1) or a login packet.
 */
public class jr
{
    String command;
    int type;
    String user, database, password;

    public jr(String command)
    {
        this.command = command;
        this.type = -1;
    }

    public jr(int type, String user, String database, String password)
    {
        this.type = type;
        this.user = user;
        this.database = database;
        this.password = password;
    }
}
