package LorneVo;

import java.io.ByteArrayOutputStream;

/**
 * Collects BER bytes; writeHeader puts a tag and definite length in front of what was written.
 */
class BerWriter {
  protected final ByteArrayOutputStream out = new ByteArrayOutputStream();

  public void write(byte[] bytes) {
    out.write(bytes, 0, bytes.length);
  }

  public void writeHeader(int tag) {
    wrap(tag, 0);
  }

  public byte[] toByteArray() {
    return out.toByteArray();
  }

  /** Puts tag and length in front of everything written since start. */
  protected void wrap(int tag, int start) {
    byte[] all = out.toByteArray();
    int length = all.length - start;
    out.reset();
    out.write(all, 0, start);
    out.write(tag);
    if (length < 0x80) {
      out.write(length);
    } else {
      int count = 1;
      while (count < 4 && (length >>> (8 * count)) != 0) {
        count++;
      }
      out.write(0x80 | count);
      for (int i = count - 1; i >= 0; i--) {
        out.write(length >>> (8 * i));
      }
    }
    out.write(all, start, length);
  }
}
