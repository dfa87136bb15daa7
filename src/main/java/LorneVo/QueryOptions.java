package LorneVo;

import java.util.Hashtable;

/**
 * A query's options, read from its request attributes: "QueryTimeout" is the timeout in seconds.
 */
public class QueryOptions {
  private final Hashtable attributes;

  public QueryOptions(Hashtable attributes) {
    this.attributes = attributes;
  }

  public boolean hasTimeout() {
    return attributes != null && attributes.containsKey("QueryTimeout");
  }

  /** The timeout in seconds, or the fallback when there is none or it is not a number. */
  public int getTimeout(int fallback) {
    return hasTimeout() ? Util.toInt(String.valueOf(attributes.get("QueryTimeout")), fallback) : fallback;
  }
}
