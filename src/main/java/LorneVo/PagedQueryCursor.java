/*
 * Pages through a query's results. The constructor opens a QueryExecution, creates an in-memory
 * page buffer and publishes it on the request as "QueryPageBuffer". next calls fetchRows until the
 * buffer holds a page, then takes it using the derived timeout, adds its size to bytesFetched and
 * records a fetch metric. close stops the query before closing the buffer.
 */
package LorneVo;

import java.util.Hashtable;
import java.util.List;

public class PagedQueryCursor implements PageCursor {
  /**
   * Starts true so the first next() fetches even before hasMorePages has anything to report.
   */
  private boolean needsAdvance;
  private Page currentPage;
  private PageBuffer pageBuffer;
  private ConnectionSettings settings;
  private long startTime;
  private long bytesFetched;
  private QueryExecution queryCursor;
  private final int timeoutMs;
  private MessageBuffer context;
  
  public PagedQueryCursor(MessageBus bus, ConnectionSettings ctx, ExecutionRequest req,
      Hashtable reqAttrs, ExecutionContext exec,
      MessageBuffer mb, Object rowsAffectedKey,
          int fetchSize) throws DriverException {
      this.settings = ctx;
      queryCursor = new QueryExecution(bus, ctx, req, reqAttrs,
              exec, mb, rowsAffectedKey, fetchSize);
      
      // The buffer holds up to PageBufferMaxPages pages, 5 by default.
      int pageBufferSize = ctx.getOption(ConnectionOption.PageBufferMaxPages, 5);
      pageBuffer = new MemoryPageBuffer(pageBufferSize, ctx);

      needsAdvance = true;
      
      queryCursor.open();
      this.context = mb;
      startTime = System.currentTimeMillis();

      // Set query timeout in milliseconds
      QueryOptions sOptions = queryCursor.options;
      if(sOptions.hasTimeout()) {
          int qto = sOptions.getTimeout(0);
          // Seconds are converted to milliseconds: 30 becomes 30000, while zero or negative
          // becomes -1. With no timeout option at all, the value is 0.
          timeoutMs = (qto <= 0) ? -1 : (qto * 1000);
      } else {
          timeoutMs = 0;
      }
      
      req.setAttribute("QueryPageBuffer", pageBuffer);
  }
    
  @Override
  public Page getCurrentPage() throws DriverException {
      return currentPage;
  }
  
  @Override
  public void close() throws Exception {
      queryCursor.stop();
      pageBuffer.close();
  }

  @Override
  public boolean next() throws Exception {      
      long pageStart = System.currentTimeMillis();

      // Fetch pages until the buffer has one available
      while(!pageBuffer.hasPage()) {
          // After the first fetch, the loop continues only while the query reports more pages. An
          // empty buffer with no more pages ends iteration.
          if(needsAdvance || queryCursor.hasMorePages()) {
              needsAdvance = false;
              queryCursor.fetchRows();
          } else {
              return false;
          }
      }

      // There's always at least one page in the buffer now
      currentPage = pageBuffer.nextPage(timeoutMs);
      // A null page ends iteration without changing bytesFetched or logging a fetch.
      if(currentPage == null) return false;
      
      bytesFetched += currentPage.getSize();

      logPageFetch(getQueryId(),
              currentPage.getSize(), pageStart);

      return true;
  }

  @Override
  public String getQueryId() throws Exception {
      // The query text doubles as the id passed to the fetch metrics.
      return queryCursor.getQueryText();
  }

  @Override
  public List<ResultRow> getResultRows() throws Exception {
      // Calls the same fetchRows that next() uses to fill the page buffer.
      return queryCursor.fetchRows();
  }

  @Override
  public List<ResultRow> getStatusRows() throws Exception {
      return queryCursor.getStatusEntries();
  }

  @Override
  public ResultMetadata getMetadata() throws Exception {
    return queryCursor.getResultMetadata();
  }

  @Override
  public Exception getError() {
      return queryCursor.getLastError();
  }

  private void logPageFetch(String queryId,
          int pageSize, long startTimeMillis) {
    FetchMetrics.recordPageFetch(settings, queryId, pageSize,
            startTimeMillis);
  }
}
