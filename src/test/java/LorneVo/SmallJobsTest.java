/*
 * Covers several small pieces. QuickBaseSchemas is checked for looking up schema files by name and
 * for its table list. ConditionalOutputStream is checked for passing or dropping bytes according
 * to an EntryStore flag. The tests also check FeedResponse cloning and how IteratorCursor tracks
 * its current item.
 */
package LorneVo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SmallJobsTest {

  @Test
  void schemaCatalogFindsFilesAndTables() throws Exception {
    QuickBaseSchemas schemas = QuickBaseSchemas.getDefault();
    // File names ignore case; empty, null or unknown names give null.
    assertTrue(Arrays.asList(schemas.getFileNames()).contains("USERS.RSD"));
    assertTrue(schemas.getFile("apps.rsd").contains("title=\"Apps\""));
    assertTrue(schemas.hasFile("Apps.RSD"));
    assertNull(schemas.getFile(""));
    assertNull(schemas.getFile(null));
    assertNull(schemas.getFile("NOPE.RSD"));
    // Eight tables are listed, and index 2 of the first row holds the table title.
    assertEquals(8, schemas.getTableInfo().size());
    assertEquals("AppRoles", schemas.getTableInfo().get(0)[2]);
    assertTrue(QuickBaseSchemas.hasProvider("quickbase"));

    // An unknown provider yields an empty catalog rather than an error.
    QuickBaseSchemas unknown = QuickBaseSchemas.forProvider("Other");
    assertFalse(QuickBaseSchemas.hasProvider("Other"));
    assertEquals(0, unknown.getFileNames().length);
    assertTrue(unknown.getTableInfo().isEmpty());
    assertNull(unknown.getFile("USERS.RSD"));
  }

  /** The store's entries by key; a key mapped to false is inactive. */
  private static EntryStore store(Map<String, Boolean> entries) {
    return new EntryStore() {
      public Object lookup(String key) {
        return entries.get(key);
      }

      public boolean isActive(String key) {
        return Boolean.TRUE.equals(entries.get(key));
      }
    };
  }

  private static String passed(Map<String, Boolean> entries) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteWriter sink = new ByteWriter() {
      public void write(byte[] data, int offset, int amount) {
        out.write(data, offset, amount);
      }
    };
    // Writes the 3 bytes at offset 1 of "xabcx", that is "abc".
    new ConditionalOutputStream("k", store(entries), sink).write("xabcx".getBytes(), 1, 3);
    return out.toString();
  }

  @Test
  void conditionalStreamDropsBytesOnlyForInactiveEntry() {
    Map<String, Boolean> entries = new HashMap<String, Boolean>();
    // A missing key and an active key both pass the bytes; only a key mapped to false drops them.
    assertEquals("abc", passed(entries));
    entries.put("k", true);
    assertEquals("abc", passed(entries));
    entries.put("k", false);
    assertEquals("", passed(entries));
  }

  @Test
  void feedResponseCloneIsSeparateWithSameFeed() throws Exception {
    FeedResponse response = new FeedResponse();
    FeedResponse copy = (FeedResponse)response.clone();
    assertNotSame(response, copy);
    // The clone is a new object but shares the same feed instance.
    assertSame(response.getFeed(), copy.getFeed());
  }

  @Test
  void iteratorCursorWalksAndKeepsLast() {
    IteratorCursor cursor = new IteratorCursor(List.of("a", "b").iterator());
    // Before the first advance there is no current item, and after the end the last item stays
    // current.
    assertNull(cursor.getCurrent());
    assertTrue(cursor.advance());
    assertTrue(cursor.advance());
    assertEquals("b", cursor.getCurrent());
    assertFalse(cursor.advance());
    assertEquals("b", cursor.getCurrent());
  }
}
