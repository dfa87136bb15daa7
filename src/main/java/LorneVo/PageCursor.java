package LorneVo;

import java.util.List;

/**
 * A cursor over a query's results, a page of rows at a time.
 */
public interface PageCursor {
  /** Moves to the next page; false when no page is left. */
  boolean next() throws Exception;

  Page getCurrentPage() throws DriverException;

  void close() throws Exception;

  String getQueryId() throws Exception;

  List<ResultRow> getResultRows() throws Exception;

  List<ResultRow> getStatusRows() throws Exception;

  ResultMetadata getMetadata() throws Exception;

  /** The query's last error, or null. */
  Exception getError();
}
