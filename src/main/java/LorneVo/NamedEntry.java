package LorneVo;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/** A name with its byte blocks, written as SEQUENCE { UTF8String name, OCTET STRING data... }. */
class NamedEntry {
  public String name;
  public Vector<byte[]> data = new Vector<>();

  public void read(EntryReader reader) {
    reader.beginRead(0x30);
    name = new String(reader.readValue(0x0C), StandardCharsets.UTF_8);
    while (reader.hasMore()) {
      data.add(reader.readValue(0x04));
    }
    reader.endRead();
  }

  public void write(EntryWriter writer) {
    writer.beginWrite(0x30);
    writer.writeValue(0x0C, name.getBytes(StandardCharsets.UTF_8));
    for (byte[] block : data) {
      writer.writeValue(0x04, block);
    }
    writer.endWrite();
  }
}
