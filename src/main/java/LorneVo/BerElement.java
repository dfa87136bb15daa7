package LorneVo;

import java.util.Arrays;

/**
 * A BER element: tag byte, definite length, content. As it stands it holds a primitive value;
 * constructed elements override encode and decodeContent.
 */
class BerElement {
  int tag;
  boolean decoded;
  byte[] value = new byte[0];
  private int end;

  public void encode(BerWriter out) throws EngineException {
    BerWriter content = new BerWriter();
    content.write(value);
    content.writeHeader(tag);
    out.write(content.toByteArray());
  }

  /**
   * Decodes the element at pos. Returns the position after it, or where decoding stopped when the
   * bytes do not hold all of it; decoded tells which.
   */
  public int decode(byte[] data, int pos) {
    decoded = false;
    int[] header = pos < data.length && (data[pos] & 0xff) == tag ? readHeader(data, pos) : null;
    if (header == null) {
      return pos;
    }
    end = header[0] + header[1];
    return decodeContent(data, header[0]);
  }

  protected int decodeContent(byte[] data, int pos) {
    if (end > data.length) {
      return pos;
    }
    value = Arrays.copyOfRange(data, pos, end);
    return finishDecode(data, end);
  }

  /** Marks the element decoded when its content ended exactly at pos. */
  int finishDecode(byte[] data, int pos) {
    decoded = pos == end;
    return pos;
  }

  /**
   * Reads tag and length of the element at pos: returns {content start, content length}, or null
   * when the length is cut short or not definite.
   */
  static int[] readHeader(byte[] data, int pos) {
    int p = pos + 1;
    if (p >= data.length) {
      return null;
    }
    int length = data[p++] & 0xff;
    if (length >= 0x80) {
      int count = length & 0x7f;
      if (count == 0 || count > 4 || p + count > data.length || (count == 4 && data[p] < 0)) {
        return null;
      }
      length = 0;
      for (; count > 0; count--) {
        length = (length << 8) | (data[p++] & 0xff);
      }
    }
    return new int[] {p, length};
  }
}
