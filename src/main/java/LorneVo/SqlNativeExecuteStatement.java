package LorneVo;

/**
 * A plan node that runs SQL text as it is, natively on the engine.
 */
public class SqlNativeExecuteStatement extends PlanNode {
  private final String sql;

  public SqlNativeExecuteStatement(String sql) {
    this.sql = sql;
  }

  public String getSql() {
    return sql;
  }
}
