/*
 * Copies the given column list once; a() hands out that copy, not a further one.
 */
package LorneVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A table's columns, in order.
 */
public class yfd {
  private final List<vmb> columns;

  public yfd(List<vmb> columns) {
    this.columns = new ArrayList<vmb>(columns);
  }

  public List<vmb> a() {
    return columns;
  }
}
