package LorneVo;

import java.util.List;

/**
 * A statement's result: its rows with their column names, or an update's count (-1 for rows).
 */
public class ExecutionResult {
  private final List<String> columnNames;
  private final List<ResultRow> rows;
  private final int updateCount;

  ExecutionResult(List<String> columnNames, List<ResultRow> rows, int updateCount) {
    this.columnNames = columnNames;
    this.rows = rows;
    this.updateCount = updateCount;
  }

  public List<String> getColumnNames() {
    return columnNames;
  }

  public List<ResultRow> getRows() {
    return rows;
  }

  public int getUpdateCount() {
    return updateCount;
  }
}
