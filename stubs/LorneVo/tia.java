package LorneVo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for tia, the outside query session engine that can't be had here. It keeps the settings
 * it is given (a null one is rejected). a(jr) takes a query command or a login packet. A command
 * fires b(its word count), then for "SELECT columns FROM table" a(column count, table) and keeps
 * the column list as that table's result, and for any other statement b_(message). A login packet
 * fires a(its type) and keeps "user@database" as the result "login". aU(name) returns a kept
 * result. A null command, user or database, and an unknown result name are rejected.
 */
class tia
{
    private static final Pattern SELECT = Pattern.compile("(?is)select\\s+(.+?)\\s+from\\s+(\\w+).*");

    private final pxa handler;
    private final Object principal;
    /** Set by the owner while it applies its fixed settings. */
    boolean bW;
    private final Map<String, Object> settings = new HashMap<>();
    private final Map<String, String> results = new HashMap<>();

    tia(pxa handler, Object principal)
    {
        this.handler = handler;
        this.principal = principal;
    }

    private void set(String name, Object value) throws vla
    {
        if (value == null)
            throw new vla(name + " is null");
        settings.put(name, value);
    }

    void e(boolean value) throws vla { set("e", value); }
    void al(String value) throws vla { set("al", value); }
    void f_(String value) throws vla { set("f_", value); }
    void w(int value) throws vla { set("w", value); }
    void m(int value) throws vla { set("m", value); }
    void x(int value) throws vla { set("x", value); }
    void a_(String value) throws vla { set("a_", value); }
    void l(String value) throws vla { set("l", value); }
    void j(String value) throws vla { set("j", value); }
    void n(int value) throws vla { set("n", value); }
    void g(String value) throws vla { set("g", value); }
    void k(String value) throws vla { set("k", value); }
    void F(String value) throws vla { set("F", value); }
    void G(int value) throws vla { set("G", value); }
    void i(int value) throws vla { set("i", value); }
    void E(String value) throws vla { set("E", value); }

    void a(jr request) throws vla
    {
        if (request.type >= 0)
        {
            if (request.user == null || request.database == null)
                throw new vla("a login needs a user and a database");
            handler.a(request.type);
            results.put("login", request.user + "@" + request.database);
            return;
        }
        if (request.command == null)
            throw new vla("no command");
        String command = request.command.trim();
        handler.b(command.split("\\s+").length);
        Matcher select = SELECT.matcher(command);
        if (!select.matches())
        {
            handler.b_("unsupported statement: " + command);
            return;
        }
        String[] columns = select.group(1).split("\\s*,\\s*");
        handler.a(columns.length, select.group(2));
        results.put(select.group(2), String.join(",", columns));
    }

    String aU(String name) throws vla
    {
        String result = results.get(name);
        if (result == null)
            throw new vla("no result named " + name);
        return result;
    }
}
