package LorneVo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a plan's SQL on the SQL engine at the connection setting "JdbcUrl" and keeps the result.
 * The mode is kept as the caller sets it.
 */
public class NativeStatementRunner {
  private ConnectionSettings settings;
  private QueryPlan plan;
  private int mode;
  private ExecutionResult result;

  public void setSettings(ConnectionSettings settings) {
    this.settings = settings;
  }

  public void setPlan(QueryPlan plan) {
    this.plan = plan;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  /** Runs the plan; the engine's error comes back as a DriverException with its SQL state. */
  public void run() throws DriverException {
    List<ResultRow> rows = new ArrayList<ResultRow>();
    try (Connection connection = DriverManager.getConnection(settings.getString("JdbcUrl"));
        PreparedStatement statement = connection.prepareStatement(plan.getSql())) {
      if (statement.execute()) {
        ResultSet results = statement.getResultSet();
        ResultMetadata meta = new ResultMetadata(results.getMetaData());
        while (results.next()) {
          rows.add(meta.readRow(results));
        }
        result = new ExecutionResult(meta.getColumnNames(), rows, -1);
      } else {
        result = new ExecutionResult(new ArrayList<String>(), rows, statement.getUpdateCount());
      }
    } catch (SQLException e) {
      throw new DriverException(e.getSQLState(), Util.getMessage(e), e);
    }
  }

  public ExecutionResult getResult() {
    return result;
  }
}
