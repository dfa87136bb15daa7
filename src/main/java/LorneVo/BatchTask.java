package LorneVo;

import java.util.Vector;
import org.w3c.dom.Element;

/**
 * Sends one batch of key where-clauses (the item's postdata) to the service's XML API as
 * API_PurgeRecords; each row of the batch succeeds, and the answer's count of deleted records is
 * the batch's affected-row count.
 */
public class BatchTask extends BatchUploadJob {
  private int affectedRows;

  public BatchTask(ExecutionRequest request, ResultRow itemRequest, Vector<ResultRow> rows, String id) {
    super(request, itemRequest, rows, Util.toInt(id, -1), 300, 50);
  }

  @Override
  protected String getAction() {
    return "API_PurgeRecords";
  }

  @Override
  protected void fillRows(Element answer) throws DataException {
    affectedRows = Util.toInt(text(answer, "num_records_deleted"), 0);
    for (Object row : rows) {
      ((ResultRow)row).set("Success", "true");
    }
  }

  public int getAffectedRows() {
    return affectedRows;
  }

  public Vector<ResultRow> getRecords() {
    return rows;
  }
}
