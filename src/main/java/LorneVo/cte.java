package LorneVo;

/**
 * A row of a result being built: values by column name.
 */
public class cte extends ResultRow {
  public String a(String name) {
    return get(name);
  }

  public void a(String name, String value) {
    set(name, value);
  }
}
