package LorneVo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs the request's query (attribute "QueryText") on the SQL engine at the connection setting
 * "JdbcUrl" and puts its rows, fetchSize at a time, as pages into the page buffer found on the
 * request as "QueryPageBuffer". An update's count goes into the attributes under the
 * rows-affected key. Errors are kept, not thrown; each end of the query adds a status row.
 */
public class QueryExecution {
  QueryOptions options;
  private final ConnectionSettings settings;
  private final ExecutionRequest request;
  private final Hashtable attributes;
  private final Object rowsAffectedKey;
  private final int fetchSize;
  private final List<ResultRow> statusEntries = new ArrayList<ResultRow>();
  private Connection connection;
  private Statement statement;
  private ResultSet results;
  private ResultMetadata metadata;
  private boolean morePages;
  private int rowCount;
  private Exception lastError;

  public QueryExecution(MessageBus bus, ConnectionSettings settings, ExecutionRequest request,
      Hashtable attributes, ExecutionContext context, MessageBuffer messages, Object rowsAffectedKey,
      int fetchSize) {
    this.settings = settings;
    this.request = request;
    this.attributes = attributes;
    this.rowsAffectedKey = rowsAffectedKey;
    this.fetchSize = fetchSize;
    options = new QueryOptions(attributes);
  }

  /** Starts the query on the engine. */
  public void open() throws DataException {
    try {
      connection = DriverManager.getConnection(settings.getString("JdbcUrl"));
      statement = connection.createStatement();
      if (options.getTimeout(0) > 0) {
        statement.setQueryTimeout(options.getTimeout(0));
      }
      if (fetchSize > 0) {
        statement.setFetchSize(fetchSize);
      }
      if (statement.execute(getQueryText())) {
        results = statement.getResultSet();
        metadata = new ResultMetadata(results.getMetaData());
        morePages = true;
      } else {
        int count = statement.getUpdateCount();
        if (rowsAffectedKey != null) {
          attributes.put(rowsAffectedKey, count);
        }
        finish("Complete", "UpdateCount", Util.intToString(count));
      }
    } catch (SQLException e) {
      fail(e);
    }
  }

  /** Reads the next page of rows (all that remain for a fetch size of 0) and buffers it. */
  public List<ResultRow> fetchRows() throws DataException {
    List<ResultRow> rows = new ArrayList<ResultRow>();
    if (!morePages) {
      return rows;
    }
    try {
      while ((fetchSize <= 0 || rows.size() < fetchSize) && results.next()) {
        rows.add(metadata.readRow(results));
      }
    } catch (SQLException e) {
      fail(e);
      return new ArrayList<ResultRow>();
    }
    rowCount += rows.size();
    morePages = fetchSize > 0 && rows.size() == fetchSize;
    if (!rows.isEmpty()) {
      ((PageBuffer)request.getAttribute("QueryPageBuffer")).add(new Page(rows));
    }
    if (!morePages) {
      finish("Complete", "RowCount", Util.intToString(rowCount));
    }
    return rows;
  }

  public boolean hasMorePages() {
    return morePages;
  }

  /** Cancels the query if it still runs and releases it. */
  public void stop() throws DataException {
    if (connection == null) {
      return;
    }
    try {
      statement.cancel();
    } catch (SQLException e) {
      // it ends below anyway
    }
    finish("Stopped", "RowCount", Util.intToString(rowCount));
  }

  public String getQueryText() {
    return (String)request.getAttribute("QueryText");
  }

  public List<ResultRow> getStatusEntries() {
    return statusEntries;
  }

  public ResultMetadata getResultMetadata() {
    return metadata;
  }

  public Exception getLastError() {
    return lastError;
  }

  private void fail(SQLException e) throws DataException {
    lastError = e;
    finish("Failed", "Message", Util.getMessage(e));
  }

  private void finish(String status, String name, String value) throws DataException {
    morePages = false;
    ResultRow row = request.newRow();
    row.set("Status", status);
    row.set(name, value);
    statusEntries.add(row);
    try {
      if (connection != null) {
        connection.close();
      }
    } catch (SQLException e) {
      // nothing is left to release
    }
    connection = null;
  }
}
