/*
 * Runs PagedQueryCursor and SqlNativeExecutor against an in-memory H2 database. The database is
 * filled once with a seven-row ITEMS table. Cursors are built with a page size of 3 and take their
 * SQL from the request's "QueryText" attribute. The tests check paging, status rows, timeout
 * parsing, empty results, early close and error reporting. The executor tests run statements
 * through a plan context and check rows, update counts and rejected roots.
 */
package LorneVo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QueryExecutionTest {
  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so
   * each later connection sees the same rows.
   */
  private static final String URL = "jdbc:h2:mem:items;DB_CLOSE_DELAY=-1";
  private static final String QUERY = "SELECT ID, NAME FROM ITEMS ORDER BY ID";

  @BeforeAll
  static void fill() throws Exception {
    try (Connection c = DriverManager.getConnection(URL)) {
      c.createStatement().execute("CREATE TABLE ITEMS(ID INT PRIMARY KEY, NAME VARCHAR(20))");
      PreparedStatement insert = c.prepareStatement("INSERT INTO ITEMS VALUES (?, ?)");
      for (int i = 1; i <= 7; i++) {
        insert.setInt(1, i);
        insert.setString(2, "item" + i);
        insert.executeUpdate();
      }
    }
  }

  private static ConnectionSettings settings() {
    ConnectionSettings settings = new ConnectionSettings();
    settings.set("JdbcUrl", URL);
    return settings;
  }

  /**
   * Page size is 3 and the update-count key is "RowsAffected"; the SQL must be set on the request
   * before the cursor is built.
   */
  private static PagedQueryCursor cursor(ConnectionSettings settings, ExecutionRequest req, String sql,
      Hashtable<String, Object> options) throws Exception {
    req.setAttribute("QueryText", sql);
    return new PagedQueryCursor(null, settings, req, options, null, null, "RowsAffected", 3);
  }

  @Test
  void cursorPagesThroughQuery() throws Exception {
    ConnectionSettings settings = settings();
    PagedQueryCursor cursor = cursor(settings, new ExecutionRequest(), QUERY, new Hashtable<String, Object>());
    List<Integer> sizes = new ArrayList<Integer>();
    List<String> names = new ArrayList<String>();
    while (cursor.next()) {
      sizes.add(cursor.getCurrentPage().getSize());
      for (ResultRow row : cursor.getCurrentPage().getRows()) {
        names.add(row.get("NAME"));
      }
    }
    // Seven rows at three per page come back as pages of 3, 3 and 1.
    assertEquals(List.of(3, 3, 1), sizes);
    assertEquals("item1", names.get(0));
    assertEquals("item7", names.get(6));
    assertFalse(cursor.next());
    assertEquals(QUERY, cursor.getQueryId());
    assertEquals(List.of("ID", "NAME"), cursor.getMetadata().getColumnNames());
    assertEquals("Complete", cursor.getStatusRows().get(0).get("Status"));
    assertEquals("7", cursor.getStatusRows().get(0).get("RowCount"));
    // The cursor writes its page count back into the shared settings as the string "3".
    assertEquals("3", settings.getString("FetchedPages"));
    assertNull(cursor.getError());
    cursor.close();
  }

  /**
   * Reads the private timeoutMs field by reflection, so renaming that field breaks this helper.
   */
  private static int timeoutMs(Object seconds) throws Exception {
    Hashtable<String, Object> options = new Hashtable<String, Object>();
    if (seconds != null) {
      options.put("QueryTimeout", seconds);
    }
    PagedQueryCursor cursor = cursor(settings(), new ExecutionRequest(), QUERY, options);
    Field field = PagedQueryCursor.class.getDeclaredField("timeoutMs");
    field.setAccessible(true);
    cursor.close();
    return field.getInt(cursor);
  }

  @Test
  void cursorTimeoutsEmptyResultCloseAndErrors() throws Exception {
    // A string "30" in seconds becomes 30000 ms, an integer 0 becomes -1, and a missing option
    // leaves 0.
    assertEquals(30000, timeoutMs("30"));
    assertEquals(-1, timeoutMs(0));
    assertEquals(0, timeoutMs(null));

    PagedQueryCursor empty = cursor(settings(), new ExecutionRequest(), "SELECT * FROM ITEMS WHERE ID > 99",
        new Hashtable<String, Object>());
    // An empty result makes the first next() false and still yields a status row with RowCount
    // "0".
    assertFalse(empty.next());
    assertEquals("0", empty.getStatusRows().get(0).get("RowCount"));

    PagedQueryCursor open = cursor(settings(), new ExecutionRequest(), QUERY, new Hashtable<String, Object>());
    assertTrue(open.next());
    // Closing before all pages are read makes next() return false and sets the status to "Stopped"
    // instead of "Complete".
    open.close();
    assertFalse(open.next());
    assertEquals("Stopped", open.getStatusRows().get(0).get("Status"));

    // Null options are accepted. A missing table is not thrown from next(); it is kept for
    // getError, whose message names the table.
    PagedQueryCursor bad = cursor(settings(), new ExecutionRequest(), "SELECT * FROM NOPE", null);
    assertFalse(bad.next());
    assertTrue(bad.getError().getMessage().contains("NOPE"));
  }

  private static ExecutionResult runNative(PlanNode statement) throws Exception {
    // The statement must be the plan root; the executor reads it from the context rather than from
    // its other arguments.
    ExecutionContext context = new ExecutionContext(new PlanInfo(new PlanRoot(statement)));
    return new SqlNativeExecutor(settings(), null).execute(context, null, 0);
  }

  @Test
  void nativeExecutorRunsQueriesAndUpdates() throws Exception {
    // A trailing semicolon is accepted.
    ExecutionResult rows = runNative(new SqlNativeExecuteStatement("SELECT ID, NAME FROM ITEMS WHERE ID <= 2 ORDER BY ID;"));
    assertEquals(List.of("ID", "NAME"), rows.getColumnNames());
    assertEquals(2, rows.getRows().size());
    assertEquals("item2", rows.getRows().get(1).get("NAME"));
    // Returns the update count: two rows match ID <= 2 even though the names are unchanged.
    assertEquals(2, runNative(new SqlNativeExecuteStatement("UPDATE ITEMS SET NAME = NAME WHERE ID <= 2")).getUpdateCount());

    DriverException bad = assertThrows(DriverException.class, () -> runNative(new SqlNativeExecuteStatement("SELECT * FROM NOPE")));
    assertTrue(bad.getMessage().contains("NOPE"));
  }

  @Test
  void nativeExecutorRefusesOtherRoots() throws Exception {
    // An empty anonymous PlanNode stands for any root that is not a SqlNativeExecuteStatement.
    DriverException other = assertThrows(DriverException.class, () -> runNative(new PlanNode() { }));
    assertEquals("Expect a SqlNativeExecuteStatement.", other.getMessage());
  }
}
