package LorneVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of items, such as a function's arguments or a table's columns.
 */
public class ItemList<T> implements Iterable<T> {
  private final List<T> items = new ArrayList<T>();

  public void add(T item) {
    items.add(item);
  }

  public int size() {
    return items.size();
  }

  public T get(int index) {
    return items.get(index);
  }

  @Override
  public Iterator<T> iterator() {
    return items.iterator();
  }
}
