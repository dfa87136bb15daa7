package LorneVo;

/**
 * Pages of a query handed from the query's execution to its cursor, oldest first.
 */
public interface PageBuffer {
  boolean hasPage();

  /** Adds a page; a closed buffer drops it. */
  void add(Page page) throws DataException;

  /** The oldest page, waiting up to timeoutMs for one; null when none came. */
  Page nextPage(int timeoutMs) throws InterruptedException;

  void close();
}
