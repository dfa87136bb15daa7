/*
 * Reads nested BER elements with a cursor and a stack of end positions: beginRead enters an
 * element and pushes its end, and endRead pops that end and jumps there, skipping any unread
 * content.
 */
package LorneVo;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/** Reads BER bytes: beginRead enters an element, hasMore tells if its content goes on. */
class EntryReader {
  private final byte[] data;
  private int pos;
  private final Deque<Integer> ends = new ArrayDeque<>();

  public EntryReader(byte[] data) {
    this.data = data;
  }

  public void beginRead(int tag) {
    int[] header = hasMore() && (data[pos] & 0xff) == tag ? BerElement.readHeader(data, pos) : null;
    // Rejects an element whose declared content would run past its enclosing element.
    if (header == null || header[0] + header[1] > limit()) {
      throw new IllegalArgumentException("no complete element with tag 0x" + Integer.toHexString(tag)
          + " at " + pos);
    }
    ends.push(header[0] + header[1]);
    pos = header[0];
  }

  public boolean hasMore() {
    return pos < limit();
  }

  public void endRead() {
    pos = ends.pop();
  }

  public byte[] readValue(int tag) {
    beginRead(tag);
    // The element's end, pushed by beginRead, bounds the copied content.
    byte[] value = Arrays.copyOfRange(data, pos, ends.peek());
    endRead();
    return value;
  }

  private int limit() {
    return ends.isEmpty() ? data.length : ends.peek();
  }
}
