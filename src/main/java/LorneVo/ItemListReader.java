/*
 * Reads ListItems from an ItemReader between beginList and endList, letting each item read itself.
 * The public items vector keeps growing across calls.
 */
package LorneVo;

import java.util.Vector;

class ItemListReader {
  public Vector<ListItem> items = new Vector();

  public void readItems(ItemReader r) {
    r.beginList();
    while(r.hasNext()) {
      ListItem item = new ListItem();
      item.read(r);
      items.add(item);
    }
    r.endList();
  }  
}
