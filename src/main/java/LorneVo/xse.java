package LorneVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The context of one statement run: the connection it runs on, the row being built and the rows
 * emitted so far, which the caller reads afterwards.
 */
public class xse {
  private final swb connection;
  private final List<cte> rows = new ArrayList<cte>();
  private cte current = new cte();

  public xse(swb connection) {
    this.connection = connection;
  }

  public swb connection() {
    return connection;
  }

  /** The row being built. */
  public cte e() {
    return current;
  }

  /** Sets a value on the row being built. */
  public void a(String name, String value) {
    current.a(name, value);
  }

  /** Emits the row being built and starts a new one. */
  public void f() {
    rows.add(current);
    current = new cte();
  }

  /** Drops the row being built without emitting it. */
  public void clearRow() {
    current = new cte();
  }

  public List<cte> rows() {
    return rows;
  }
}
