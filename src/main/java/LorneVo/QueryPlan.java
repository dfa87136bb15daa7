package LorneVo;

/**
 * A native SQL statement, ready to run on the engine.
 */
public class QueryPlan {
  private final String sql;

  QueryPlan(String sql) {
    this.sql = sql;
  }

  /** The plan of the statement: its text without surrounding blanks and trailing semicolons. */
  public static QueryPlan parse(String sql) {
    String text = sql.trim();
    while (text.endsWith(";")) {
      text = text.substring(0, text.length() - 1).trim();
    }
    return new QueryPlan(text);
  }

  public String getSql() {
    return sql;
  }
}
