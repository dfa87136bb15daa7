package LorneVo;

import java.util.LinkedList;

/**
 * Pages held in memory, at most maxPages at a time: add fails while the buffer is full, since the
 * query fills it on the reader's own thread and waiting would never end. nextPage
 * waits up to a timeout above 0, not at all for 0, and below 0 until a page comes or the buffer
 * is closed.
 */
public class MemoryPageBuffer implements PageBuffer {
  private final LinkedList<Page> pages = new LinkedList<Page>();
  private final int maxPages;
  private boolean closed;

  public MemoryPageBuffer(int maxPages, ConnectionSettings settings) {
    this.maxPages = Math.max(1, maxPages);
  }

  public synchronized boolean hasPage() {
    return !pages.isEmpty();
  }

  public synchronized void add(Page page) throws DataException {
    if (pages.size() >= maxPages && !closed) {
      throw new DataException("PageBufferFull", "The page buffer already holds " + maxPages + " pages.");
    }
    if (!closed) {
      pages.add(page);
      notifyAll();
    }
  }

  public synchronized Page nextPage(int timeoutMs) throws InterruptedException {
    long deadline = System.currentTimeMillis() + timeoutMs;
    while (pages.isEmpty() && !closed && timeoutMs != 0) {
      long left = deadline - System.currentTimeMillis();
      if (timeoutMs > 0 && left <= 0) {
        break;
      }
      wait(timeoutMs < 0 ? 0 : left);
    }
    Page page = pages.poll();
    notifyAll();
    return page;
  }

  public synchronized void close() {
    closed = true;
    pages.clear();
    notifyAll();
  }
}
