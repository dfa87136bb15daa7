package LorneVo;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a query's result: their names, in order.
 */
public class ResultMetadata {
  private final List<String> names = new ArrayList<String>();

  ResultMetadata(ResultSetMetaData meta) throws SQLException {
    for (int i = 1; i <= meta.getColumnCount(); i++) {
      names.add(meta.getColumnLabel(i));
    }
  }

  public List<String> getColumnNames() {
    return names;
  }

  /** The result set's current row, its values by column name. */
  ResultRow readRow(ResultSet results) throws SQLException, DataException {
    ResultRow row = new ResultRow();
    for (int i = 0; i < names.size(); i++) {
      row.set(names.get(i), results.getString(i + 1));
    }
    return row;
  }
}
