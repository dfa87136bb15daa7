/*
 * Runs the deleted-records report against a service stub holding a change log for table bq1 and
 * checks the rows, schema rows, warnings and errors it gives. Orders is the plain table, Notes
 * lacks a column flagged other:isTimeCheckColumn, and Open shares bq1 but carries a report id. Log
 * messages go to a list.
 */
package LorneVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DeletedRecordsReportTest {
  private QuickBaseServiceStub service;
  private swb connection;
  private final List<String> log = new ArrayList<String>();

  @BeforeEach
  void start() throws Exception {
    service = new QuickBaseServiceStub();
    // Record 1 is created then deleted, 2 only updated, 3 and 4 deleted; only DELETE entries ever
    // appear in the output.
    service.recordChange("bq1", 1, "CREATE", "2026-01-02T10:00:00Z");
    service.recordChange("bq1", 1, "DELETE", "2026-01-02T10:00:05Z");
    service.recordChange("bq1", 2, "UPDATE", "2026-01-02T10:00:10Z");
    service.recordChange("bq1", 3, "DELETE", "2026-01-02T10:00:10Z");
    service.recordChange("bq1", 4, "DELETE", "2026-01-02T10:00:20Z");
    ConnectionSettings settings = new ConnectionSettings();
    settings.set("URL", service.baseUrl());
    connection = new swb(settings, (level, category, message) -> log.add(message));
    vmb modified = new vmb("DateModified");
    modified.setProperty("other:isTimeCheckColumn", "true");
    connection.addTable("Orders", new xub(Map.of("other:tableId", "bq1")),
        new yfd(List.of(new vmb("Record_ID_"), modified)));
    connection.addTable("Notes", new xub(Map.of("other:tableId", "bq2")), new yfd(List.of(new vmb("Text"))));
    connection.addTable("Open", new xub(Map.of("other:tableId", "bq1", "other:reportId", "7")),
        new yfd(List.of(modified)));
  }

  @AfterEach
  void stop() {
    service.close();
  }

  private static trb on(String column, wmb operator, String time) {
    // The right operand is a literal time on the same day as the stub's changes, with a space
    // instead of the T.
    return new trb(new gsb(column, null), operator, new orb("2026-01-02 " + time));
  }

  private List<cte> run(String table, mrb where) throws yse {
    xse context = new xse(connection);
    new DeletedRecordsReport().a(connection, new mtb(new hsb(table, where)), new jff(context));
    return context.rows();
  }

  private List<String> deletedIds(mrb where) throws yse {
    List<String> ids = new ArrayList<String>();
    for (cte row : run("Orders", where)) {
      ids.add(row.a("Record_ID_"));
    }
    return ids;
  }

  @Test
  void getDeletedEmitsTheDeletesAfterTheBound() throws Exception {
    // Strictly after 10:00:05 leaves the deletes of 3 at 10:00:10 and 4 at 10:00:20; record 1's
    // delete at the bound is excluded.
    List<cte> rows = run("Orders", on("DateModified", wmb.BIGGER, "10:00:05"));
    assertEquals(2, rows.size());
    assertEquals("3", rows.get(0).a("Record_ID_"));
    assertEquals("2026-01-02T10:00:10Z", rows.get(0).a("DateModified"));
    // DELETEBY lists the table's columns, comma-separated.
    assertEquals("Record_ID_,DateModified", rows.get(0).a("DELETEBY"));
    assertEquals("4", rows.get(1).a("Record_ID_"));
    assertTrue(log.isEmpty());
  }

  @Test
  void boundsAreStrictInclusiveOrExact() throws Exception {
    // Sent as after 10:00:04, so only the report's own bound check drops record 5.
    service.recordChange("bq1", 5, "DELETE", "2026-01-02T10:00:04.500Z");
    // Inclusive of 10:00:05 keeps record 1 but drops 5 at 10:00:04.5.
    assertEquals(List.of("1", "3", "4"), deletedIds(on("DateModified", wmb.BIGGER_EQUAL, "10:00:05")));
    assertEquals(List.of("3"), deletedIds(on("DateModified", wmb.EQUAL, "10:00:10")));
    // Between 10:00:00 and 10:00:20, both exclusive, gives 1, 3 and 5 in the stub's recording
    // order, not by time.
    assertEquals(List.of("1", "3", "5"), deletedIds(new jrb(on("DateModified", wmb.BIGGER, "10:00:00"), rsb.And,
        on("DateModified", wmb.SMALLER, "10:00:20"))));
    // The same range with the upper end inclusive and the conditions swapped adds record 4.
    assertEquals(List.of("1", "3", "4", "5"), deletedIds(new jrb(on("DateModified", wmb.SMALLER_EQUAL, "10:00:20"),
        rsb.And, on("DateModified", wmb.BIGGER, "10:00:00"))));
  }

  @Test
  void schemaRowsWhenNothingWasDeletedAndWarningWhenTruncated() throws Exception {
    // Nothing is deleted after 10:00:20, so two schema rows describe the columns instead.
    List<cte> rows = run("Orders", on("DateModified", wmb.BIGGER, "10:00:20"));
    assertEquals(2, rows.size());
    assertEquals("true", rows.get(0).a("@isschema"));
    assertEquals("Record_ID_", rows.get(0).a("ColumnName"));
    assertEquals("double", rows.get(0).a("DataTypeName"));
    assertEquals("DateModified", rows.get(1).a("ColumnName"));
    assertEquals("datetime", rows.get(1).a("DataTypeName"));
    assertTrue(log.isEmpty());

    // With the stub limited to one delete, only record 1 comes back and one warning is logged.
    service.setDeleteLimit(1);
    assertEquals(List.of("1"), deletedIds(on("DateModified", wmb.BIGGER, "10:00:00")));
    assertEquals(1, log.size());
    assertTrue(log.get(0).contains("'Orders' exceeded the limit"), log.get(0));
  }

  @Test
  void unsupportedFiltersAndTablesAreErrors() {
    assertError("Orders", null, "GETDELETED on 'Orders' requires a filter on the [DateModified] column.");
    assertError("Orders", on("DateModified", wmb.SMALLER, "10:00:20"), "requires a lower-bound filter");
    assertError("Orders", new jrb(on("DateModified", wmb.BIGGER, "10:00:00"), rsb.Or,
        on("DateModified", wmb.SMALLER, "10:00:20")), "only supports AND-combined conditions");
    // A filter on Record_ID_ rather than the time column gets the same AND-combined message.
    assertError("Orders", on("Record_ID_", wmb.BIGGER, "10:00:00"), "only supports AND-combined conditions");
    assertError("Notes", on("Text", wmb.BIGGER, "10:00:00"), "'Notes' because it has no modified-date column");
    // Open maps to the same table id as Orders, but its report id makes it a report.
    assertError("Open", on("DateModified", wmb.BIGGER, "10:00:00"), "not supported on reports");
  }

  private void assertError(String table, mrb where, String expected) {
    yse error = assertThrows(yse.class, () -> run(table, where));
    // The message is passed too, so a failure shows the actual text.
    assertTrue(error.getMessage().contains(expected), error.getMessage());
  }
}
