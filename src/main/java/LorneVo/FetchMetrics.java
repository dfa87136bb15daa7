package LorneVo;

/**
 * Records page fetches on the connection's settings: "FetchedPages" and "FetchedRows" count up,
 * "LastFetchQuery" and "LastFetchMillis" tell the last fetch's query and how long it took.
 */
final class FetchMetrics {
  private FetchMetrics() {
  }

  static void recordPageFetch(ConnectionSettings settings, String queryId, int pageSize, long startMillis) {
    synchronized (settings) {
      settings.set("FetchedPages", Util.intToString(settings.getInt("FetchedPages", 0) + 1));
      settings.set("FetchedRows", Util.intToString(settings.getInt("FetchedRows", 0) + pageSize));
      settings.set("LastFetchQuery", Util.nvl(queryId, ""));
      settings.set("LastFetchMillis", Long.toString(System.currentTimeMillis() - startMillis));
    }
  }
}
