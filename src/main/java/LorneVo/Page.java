package LorneVo;

import java.util.List;

/**
 * One page of a query's result rows.
 */
public class Page {
  private final List<ResultRow> rows;

  public Page(List<ResultRow> rows) {
    this.rows = rows;
  }

  /** The number of rows on the page. */
  public int getSize() {
    return rows.size();
  }

  public List<ResultRow> getRows() {
    return rows;
  }
}
