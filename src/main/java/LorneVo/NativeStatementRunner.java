package LorneVo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a plan's SQL on the SQL engine at the connection setting "JdbcUrl" and keeps the result.
 * Mode EXECUTE runs the statement; mode DESCRIBE only prepares it and gives its column names.
 */
public class NativeStatementRunner {
  public static final int DESCRIBE = 0;
  public static final int EXECUTE = 1;
  private ConnectionSettings settings;
  private QueryPlan plan;
  private int mode = EXECUTE;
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
      if (mode == DESCRIBE) {
        ResultSetMetaData meta = statement.getMetaData();
        List<String> names = meta == null ? new ArrayList<String>() : new ResultMetadata(meta).getColumnNames();
        result = new ExecutionResult(names, rows, -1);
      } else if (statement.execute()) {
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
