package LorneVo;

import java.util.ArrayDeque;
import java.util.Deque;

/** A BER writer with nested elements: beginWrite opens one, endWrite closes the latest open. */
class EntryWriter extends BerWriter {
  private final Deque<int[]> open = new ArrayDeque<>();

  public void beginWrite(int tag) {
    open.push(new int[] {tag, out.size()});
  }

  public void endWrite() {
    int[] element = open.pop();
    wrap(element[0], element[1]);
  }

  public void writeValue(int tag, byte[] value) {
    beginWrite(tag);
    write(value);
    endWrite();
  }
}
