package LorneVo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for tia, an outside query session engine: keeps its settings; a command fires b(words),
 * then a(columns, table) for "SELECT columns FROM table", keeping the columns as the table's result,
 * else b_(message); a login packet fires a(type), keeping "user@database" as result "login". Null
 * input and unknown result names are rejected.
 */
class tia {
  private static final Pattern SELECT = Pattern.compile("(?is)select\\s+(.+?)\\s+from\\s+(\\w+).*");

  private final pxa handler;
  /** On while the owner sets defaults. */
  boolean bW;
  private final Map<String, Object> settings = new HashMap<>();
  private final Map<String, String> results = new HashMap<>();

  tia(pxa handler, Object principal) {
    this.handler = handler;
  }

  private void set(String name, Object value) throws vla {
    if (value == null)
      throw new vla(name + " is null");
    settings.put(name, value);
  }

  void e(boolean v) { settings.put("e", v); }
  void al(String v) throws vla { set("al", v); }
  void f_(String v) throws vla { set("f_", v); }
  void w(int v) { settings.put("w", v); }
  void m(int v) { settings.put("m", v); }
  void x(int v) { settings.put("x", v); }
  void a_(String v) throws vla { set("a_", v); }
  void l(String v) throws vla { set("l", v); }
  void j(String v) throws vla { set("j", v); }
  void n(int v) { settings.put("n", v); }
  void g(String v) throws vla { set("g", v); }
  void k(String v) throws vla { set("k", v); }
  void F(String v) throws vla { set("F", v); }
  void G(int v) { settings.put("G", v); }
  void i(int v) { settings.put("i", v); }
  void E(String v) throws vla { set("E", v); }

  void a(jr request) throws vla {
    if (request.type >= 0) {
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
    if (!select.matches()) {
      handler.b_("unsupported statement: " + command);
      return;
    }
    String[] columns = select.group(1).split("\\s*,\\s*");
    handler.a(columns.length, select.group(2));
    results.put(select.group(2), String.join(",", columns));
  }

  String aU(String name) throws vla {
    String result = results.get(name);
    if (result == null)
      throw new vla("no result named " + name);
    return result;
  }
}
