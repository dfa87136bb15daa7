/*
 * Drives the record batch job, the key-based batch uploader and the file delete handler against a
 * local service stub, checking the result rows left on a request. Each test gets a fresh stub,
 * closed afterwards, and result rows pile up on the shared request, so tests clear them between
 * runs.
 */
package LorneVo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BatchAndFileJobsTest {
  private final QuickBaseServiceStub stub = newStub();
  private final ConnectionSettings settings = new ConnectionSettings();
  private final ExecutionRequest request = new ExecutionRequest();

  private static QuickBaseServiceStub newStub() {
    try {
      return new QuickBaseServiceStub();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @AfterEach
  void stop() {
    stub.close();
  }

  private static RowReader reader(String[] columns, String[][] rows) {
    return new RowReader() {
      // Starts before the first row, so next() must precede getValue; an unknown column name gives
      // -1.
      int current = -1;
      public boolean next() { return ++current < rows.length; }
      public String getValue(int index) { return rows[current][index]; }
      public int getColumnIndex(String name) { return List.of(columns).indexOf(name); }
      public int getRowCount() { return rows.length; }
    };
  }

  /**
   * Each call also points the settings at the live stub and sends results to request.
   */
  private ResultRow template(String url, String tableId) throws DataException {
    settings.set("URL", stub.baseUrl());
    settings.setResultTarget(request);
    ResultRow template = new ResultRow();
    template.set("URL", url);
    template.set("TableId", tableId);
    return template;
  }

  private List<ResultRow> upload(String url, String[][] rows) throws DriverException {
    // Columns a and b map by index to fields 6, as text, and 7, as boolean, of table t1.
    new RecordBatchJob(request, settings, template(url, "t1"), reader(new String[] {"a", "b"}, rows),
        new ArrayList<String>(List.of("6", "7")), new int[] {0, 1},
        new ColumnInfo[] {new ColumnInfo("6", "text"), new ColumnInfo("7", "boolean")},
        new XmlRequestWriter()).execute();
    return request.getRows();
  }

  @Test
  void recordBatchJobUploadsRowsInBatchOrder() throws Exception {
    // Five rows in batches of two make three batches (2, 2, 1) over two threads; results must
    // still follow input order.
    settings.set("BatchSize", "2");
    settings.set("MaxThreads", "2");
    String[][] rows = new String[5][];
    for (int i = 0; i < 5; i++) {
      // Text with a comma and quotes must come back unchanged; even rows carry true, stored by the
      // service as 1, odd rows false as 0.
      rows[i] = new String[] {"r" + i + ",\"q\"", i % 2 == 0 ? "true" : "false"};
    }
    List<ResultRow> results = upload(stub.baseUrl(), rows);
    assertEquals(5, results.size());
    Map<Integer, Map<String, String>> stored = stub.records("t1");
    for (int i = 0; i < 5; i++) {
      assertEquals("true", results.get(i).get("Success"));
      Map<String, String> record = stored.get(Integer.parseInt(results.get(i).get("Record_Id_")));
      assertEquals(rows[i][0], record.get("6"));
      assertEquals(i % 2 == 0 ? "1" : "0", record.get("7"));
    }
  }

  @Test
  void recordBatchJobRecordsOversizedRowsAndFailures() throws Exception {
    // A row of 900,000 quotes fails alone with 400; its neighbours succeed, so only two records
    // are stored.
    String huge = "\"".repeat(900_000);
    List<ResultRow> results = upload(stub.baseUrl(), new String[][] {{"x", "1"}, {huge, "1"}, {"y", "1"}});
    assertEquals(List.of("true", "false", "true"), results.stream().map(r -> r.get("Success")).toList());
    assertEquals("400", results.get(1).get("ErrorStatusCode"));
    assertEquals(2, stub.records("t1").size());

    request.getRows().clear();
    // With the stub's content limit at 50, even a tiny row fails with 400.
    stub.setMaxContentLength(50);
    results = upload(stub.baseUrl(), new String[][] {{"x", "1"}});
    assertEquals("false", results.get(0).get("Success"));
    assertEquals("400", results.get(0).get("ErrorStatusCode"));
    assertTrue(results.get(0).get("ErrorMessage").startsWith("Invalid input. "));

    request.getRows().clear();
    // A closed stub refuses connections, so the job throws, yet a failed row without a status code
    // is still recorded. Only the template's URL names the closed stub; settings still name the
    // live one.
    QuickBaseServiceStub closed = newStub();
    closed.close();
    assertThrows(DriverException.class, () -> upload(closed.baseUrl(), new String[][] {{"x", "1"}}));
    assertEquals("false", request.getRows().get(0).get("Success"));
    assertNull(request.getRows().get(0).get("ErrorStatusCode"));
  }

  private RecordBatchUploader uploader(String[] keys, String[][] rows) throws DataException {
    ItemList<Column> columns = new ItemList<Column>();
    for (String key : keys) {
      columns.add(new Column(key));
    }
    // Resolves Name to field 6 and any other column to field 7, all as text.
    FieldResolver resolver = name -> {
      FieldInfo field = new FieldInfo(name, "text");
      field.setProperty("other:fieldId", name.equals("Name") ? "6" : "7");
      return field;
    };
    return new RecordBatchUploader(request, settings, template(stub.baseUrl(), "t2"),
        reader(new String[] {"Name", "Code"}, rows), resolver, columns, new XmlRequestWriter());
  }

  @Test
  void recordBatchUploaderPurgesRowsByKeys() throws Exception {
    // Stores (a,x), (b,y), (c,z) and (b,w) in fields 6 and 7 of t2.
    for (String[] values : new String[][] {{"a", "x"}, {"b", "y"}, {"c", "z"}, {"b", "w"}}) {
      stub.putRecord("t2", Map.of("6", values[0], "7", values[1]));
    }
    // Keyed on Name, a and c match one record each and q none, so two are processed.
    RecordBatchUploader byName = uploader(new String[] {"Name"}, new String[][] {{"a", ""}, {"c", ""}, {"q", ""}});
    byName.execute();
    assertEquals(2, byName.getProcessedCount());
    // Keyed on both fields, only (b,y) matches, leaving (b,w) alone; all five input rows, q
    // included, report success.
    RecordBatchUploader byBoth = uploader(new String[] {"Name", "Code"}, new String[][] {{"b", "y"}, {"b", "q"}});
    byBoth.execute();
    assertEquals(1, byBoth.getProcessedCount());
    assertEquals(List.of(Map.of("6", "b", "7", "w")), new ArrayList<>(stub.records("t2").values()));
    assertEquals(5, request.getRows().size());
    assertTrue(request.getRows().stream().allMatch(r -> "true".equals(r.get("Success"))));
    assertEquals("q", request.getRows().get(2).get("Name"));
  }

  @Test
  void recordBatchUploaderFailsOversizedRowsAndInvalidInput() throws Exception {
    // A 300,001-character name fails with 400 while its neighbours succeed.
    uploader(new String[] {"Name"}, new String[][] {{"a", ""}, {"x".repeat(300_001), ""}, {"b", ""}}).execute();
    List<ResultRow> rows = request.getRows();
    assertEquals(List.of("true", "false", "true"), rows.stream().map(r -> r.get("Success")).toList());
    assertEquals("400", rows.get(1).get("ErrorStatusCode"));

    rows.clear();
    stub.setMaxContentLength(50);
    // Here the message is exactly Invalid input., with a numeric description, unlike the batch
    // job's longer message.
    uploader(new String[] {"Name"}, new String[][] {{"a", ""}}).execute();
    assertEquals("400", rows.get(0).get("ErrorStatusCode"));
    assertEquals("Invalid input.", rows.get(0).get("ErrorMessage"));
    assertTrue(Util.isNumeric(rows.get(0).get("ErrorDescription")));

    rows.clear();
    RecordBatchUploader unreachable = uploader(new String[] {"Name"}, new String[][] {{"a", ""}});
    // Closed after template read the stub's URL, so execute cannot connect.
    stub.close();
    assertThrows(DriverException.class, unreachable::execute);
    assertEquals("false", rows.get(0).get("Success"));
    assertNull(rows.get(0).get("ErrorStatusCode"));
  }

  private ExecutionRequest deleteFile(int version) throws DriverException {
    settings.set("URL", stub.baseUrl());
    ExecutionRequest req = new ExecutionRequest();
    req.setAttribute("TableId", "t3");
    req.setAttribute("RecordId", "1");
    req.setAttribute("FieldId", "8");
    req.setAttribute("VersionNumber", String.valueOf(version));
    // Uses a fresh request, returned for its result rows.
    new FileDeleteHandler().execute(settings, QueryPlan.parse("DELETEFILE"), new StatementJob(req));
    return req;
  }

  @Test
  void fileDeleteHandlerDeletesVersion() throws Exception {
    // File deletes report Success as True, capitalised unlike the batch rows.
    stub.putFileVersion("t3", 1, 8, 2, "a.txt");
    assertEquals("True", deleteFile(2).getRows().get(0).get("Success"));
  }

  @Test
  void fileDeleteHandlerReportsMissingVersionAndSkipsEmptyAnswer() throws Exception {
    // This test stores no file, so version 3 is not found and the row reports False.
    ResultRow row = deleteFile(3).getRows().get(0);
    assertEquals("False", row.get("Success"));
    assertTrue(row.get("ErrorMessage").contains("Not Found"));

    ExecutionRequest empty = new ExecutionRequest();
    new FileDeleteHandler().handleResponse(empty);
    assertTrue(empty.getRows().isEmpty());
  }
}
