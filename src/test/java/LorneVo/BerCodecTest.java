/*
 * Checks the BER-style bytes of a three-part message codec and of two named-entry containers, then
 * reads them back, including cut-short input and repeated reads.
 */
package LorneVo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class BerCodecTest {

  private static byte[] encode(SequencedMessageCodec codec) throws EngineException {
    BerWriter out = new BerWriter();
    codec.encode(out);
    return out.toByteArray();
  }

  @Test
  void messageCodecRoundTrips() throws Exception {
    SequencedMessageCodec plain = new SequencedMessageCodec();
    // An empty codec is a 0x30 sequence of length 6 holding three empty children tagged 0x80, 0x81
    // and 0x82.
    assertArrayEquals(new byte[] {0x30, 6, (byte) 0x80, 0, (byte) 0x81, 0, (byte) 0x82, 0}, encode(plain));

    SequencedMessageCodec codec = new SequencedMessageCodec(new TrailerConfig(new byte[] {9, 8}));
    codec.headerCodec.value = new byte[] {7};
    codec.bodyCodec.value = new byte[300];
    codec.bodyCodec.value[299] = 5;
    byte[] bytes = encode(codec);
    assertEquals(0x30, bytes[0]);
    // 0x82 means two length bytes follow, so the content length is the total minus these four
    // header bytes.
    assertEquals((byte) 0x82, bytes[1]);
    assertEquals(bytes.length - 4, (bytes[2] & 0xff) << 8 | bytes[3] & 0xff);
    // Bytes 4 to 6 are the one-byte header child; the body then starts with tag 0x81, 0x82 and
    // length 0x012C, which is 300.
    assertArrayEquals(new byte[] {(byte) 0x81, (byte) 0x82, 0x01, 0x2C}, Arrays.copyOfRange(bytes, 7, 11));

    SequencedMessageCodec fresh = new SequencedMessageCodec();
    assertEquals(bytes.length, fresh.decode(bytes, 0));
    assertTrue(fresh.decoded);
    assertArrayEquals(new byte[] {7}, fresh.headerCodec.value);
    assertArrayEquals(codec.bodyCodec.value, fresh.bodyCodec.value);
    assertArrayEquals(new byte[] {9, 8}, fresh.trailerCodec.value);
  }

  @Test
  void cutShortBytesStopAtFirstIncompleteChild() throws Exception {
    SequencedMessageCodec codec = new SequencedMessageCodec(new TrailerConfig(new byte[] {1}));
    codec.headerCodec.value = new byte[] {7};
    codec.bodyCodec.value = new byte[200];
    byte[] bytes = encode(codec);

    SequencedMessageCodec inBody = new SequencedMessageCodec();
    // Twenty bytes hold the header but not the 200-byte body, so decode stops at 9 with only the
    // header marked decoded.
    assertEquals(9, inBody.decode(Arrays.copyOf(bytes, 20), 0));
    assertTrue(inBody.headerCodec.decoded);
    assertFalse(inBody.bodyCodec.decoded);
    assertFalse(inBody.trailerCodec.decoded);
    assertFalse(inBody.decoded);

    SequencedMessageCodec inTrailer = new SequencedMessageCodec();
    // One byte short leaves only the trailer, and so the message, incomplete.
    inTrailer.decode(Arrays.copyOf(bytes, bytes.length - 1), 0);
    assertTrue(inTrailer.bodyCodec.decoded);
    assertFalse(inTrailer.trailerCodec.decoded);
    assertFalse(inTrailer.decoded);
  }

  @Test
  void entryListWritesAndReadsBack() {
    EntryList list = new EntryList();
    list.addEntry("a", new byte[] {1});
    list.beginEntry("b").write(new byte[] {2, 3});
    list.endEntry();
    byte[] bytes = list.toBytes();
    assertEquals(0x31, bytes[0]);

    EntryList read = new EntryList();
    read.read(new EntryReader(bytes));
    assertArrayEquals(bytes, read.toBytes());
    assertArrayEquals(new byte[] {2, 3}, read.findEntry("b").data.get(0));
    assertFalse(read.hasEntry("c"));
  }

  @Test
  void entryListRepeatedNamesCopyAndReread() {
    EntryList list = new EntryList();
    list.addEntry("a", new byte[] {1});
    // An entry begun without data is gone afterwards, and findEntry("a") still gives {1} as its
    // first data item.
    list.beginEntry("dropped");
    list.beginEntry("a").write(new byte[] {2});
    list.endEntry();
    list.endEntry();
    assertArrayEquals(new byte[] {1}, list.findEntry("a").data.get(0));
    assertFalse(list.hasEntry("dropped"));

    EntryList copy = new EntryList(0x30);
    // The bytes match although copy was built with tag 0x30, so the source's tag carries over.
    copy.copyFrom(list);
    assertArrayEquals(list.toBytes(), copy.toBytes());

    EntryList read = new EntryList();
    read.addEntry("old", new byte[0]);
    // read replaces earlier content: old disappears and a second read adds no duplicates.
    read.read(new EntryReader(list.toBytes()));
    read.read(new EntryReader(list.toBytes()));
    assertFalse(read.hasEntry("old"));
    assertArrayEquals(list.toBytes(), read.toBytes());

    // A list built for tag 0x30 rejects bytes tagged 0x31.
    assertThrows(IllegalArgumentException.class,
        () -> new EntryList(0x30).read(new EntryReader(list.toBytes())));
  }

  @Test
  void itemListReaderAppends() {
    EntryWriter writer = new EntryWriter();
    writer.beginWrite(0x30);
    writer.writeValue(0x04, new byte[] {1});
    writer.writeValue(0x04, new byte[] {2});
    writer.endWrite();
    byte[] bytes = writer.toByteArray();

    ItemListReader list = new ItemListReader();
    list.readItems(new ItemReader(bytes));
    // readItems appends, so two reads of two items give four, the second pass starting at index 2.
    list.readItems(new ItemReader(bytes));
    assertEquals(4, list.items.size());
    assertArrayEquals(new byte[] {2}, list.items.get(1).value);
    assertArrayEquals(new byte[] {1}, list.items.get(2).value);
  }
}
