package LorneVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Writes batches of result rows to the connection's result target in batch-number order: a batch
 * is held until every lower number (from 1) is written. Each row is written with the given
 * columns first, then Success, ErrorStatusCode, ErrorMessage, ErrorDescription and AffectedRows.
 */
public class ResultWriter {
  private static final String[] STATUS_COLUMNS =
      {"Success", "ErrorStatusCode", "ErrorMessage", "ErrorDescription", "AffectedRows"};

  private final ConnectionSettings settings;
  private final List<String> columnNames = new ArrayList<String>();
  private final Map<Integer, Vector> pending = new HashMap<Integer, Vector>();
  private int nextBatch = 1;

  public ResultWriter(ConnectionSettings settings, List<? extends ColumnInfo> columns) {
    this.settings = settings;
    for (ColumnInfo column : columns) {
      columnNames.add(column.getName());
    }
    for (String name : STATUS_COLUMNS) {
      columnNames.add(name);
    }
  }

  public synchronized void write(int batchNumber, Vector rows) throws DataException {
    ExecutionRequest target = settings.getResultTarget();
    if (target == null) {
      throw new DataException("NoResultTarget", "The connection has no result target to write rows to.");
    }
    pending.put(batchNumber, rows);
    while (pending.containsKey(nextBatch)) {
      for (Object item : pending.remove(nextBatch)) {
        ResultRow row = (ResultRow)item;
        for (String name : columnNames) {
          target.setValue(name, row.get(name));
        }
        target.commitRow();
      }
      nextBatch++;
    }
  }
}
