package LorneVo;

/**
 * Addresses of the service's REST API.
 */
public final class xnf {
  /** The REST API's base path. */
  public static final String a = "/v1";

  private xnf() {
  }

  /** The full URL of a path: the connection setting "URL" (the service's base address), then the path. */
  public static String a(swb connection, String path) {
    String base = Util.nvl(connection.settings().getString("URL"), "");
    if (base.endsWith("/")) {
      base = base.substring(0, base.length() - 1);
    }
    return base + path;
  }

  /** True when the table stands for a report (it has an other:reportId). */
  public static boolean b(xub table) {
    return !Util.isEmpty(table.a("other:reportId"));
  }
}
