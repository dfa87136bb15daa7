package LorneVo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * One statement's request: its attributes, the row being filled and the rows committed so far.
 */
public class ExecutionRequest {
  private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
  private final List<ResultRow> rows = new ArrayList<ResultRow>();
  private ResultRow current = new ResultRow();

  public ResultRow newRow() {
    return new ResultRow();
  }

  /** Sets a value of the row being filled. */
  public void setValue(String name, String value) throws DataException {
    current.set(name, value);
  }

  /** Adds the row being filled to the committed rows and starts a new one. */
  public void commitRow() {
    rows.add(current);
    current = new ResultRow();
  }

  public List<ResultRow> getRows() {
    return rows;
  }

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  // The service's answer to this request, as named elements.
  private final FeedElement response = new FeedElement();

  public FeedElement getResponse() {
    return response;
  }
}
