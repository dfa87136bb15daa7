/*
 * Checks how ErrorChainException gathers ErrorEntry records into one chain and reports them. The
 * tests cover the message and code it reports, newest-first iteration, writing and formatting the
 * stack, property and code lookups, the category it takes from a wrapped cause, and logging
 * through a DiagnosticLogger. The entry helper puts each entry in the CORE facility with source
 * "src"+code and message "failed "+code. So within a test, entries differ only in code, vendor
 * code and one property.
 */
package LorneVo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ErrorChainTest {

  /**
   * Takes a single key/value pair, so each entry carries one property; the value may be null,
   * which the lookup test relies on.
   */
  private static ErrorEntry entry(int code, int vendorCode, String key, String value) {
    return new ErrorEntry.Builder(Facility.CORE, code, "src" + code)
        .message("failed " + code).vendorCode(vendorCode).property(key, value).build();
  }

  @Test
  void chainCollectsEntriesNewestFirst() throws Exception {
    // With no message given, the chain's message defaults to "CORE error 7", built from facility
    // and code.
    ErrorChainException chain = new ErrorChainException(Facility.CORE, 7, "reader");
    assertEquals("CORE error 7", chain.getMessage());
    // The recorded location includes the calling method's name, which is why this test's own name
    // is searched for.
    assertTrue(chain.getLastEntry().getLocation().contains("chainCollectsEntriesNewestFirst"));

    // Passing an existing chain appends to it and returns that same object rather than a new
    // wrapper. The message follows the newest entry, while getCode still reports the first entry's
    // code, 7, as a string.
    ErrorChainException same = ErrorChainException.wrapWithEntryBuilder(chain,
        new ErrorEntry.Builder(Facility.CORE, 9, "job").message("job failed"));
    assertSame(chain, same);
    assertEquals("job failed", chain.getMessage());
    assertEquals("7", chain.getCode());
    // Iterates twice to show entries() can be walked again and yields 9 then 7 both times.
    for (int pass = 0; pass < 2; pass++) {
      List<Integer> codes = new ArrayList<>();
      for (ErrorEntry e : chain.entries()) {
        codes.add(e.getCode());
      }
      assertEquals(List.of(9, 7), codes);
    }

    List<String> written = new ArrayList<>();
    // writeTo emits the chain message once, then one writeEntry per entry, newest first.
    chain.writeTo(new ErrorWriter() {
      public void writeMessage(String message) {
        written.add(message);
      }

      public void writeEntry(String facility, int code, String message, String source,
          String location) {
        written.add(facility + "/" + code + "/" + message + "/" + source);
      }
    });
    assertEquals(List.of("job failed", "CORE/9/job failed/job", "CORE/7/CORE error 7/reader"),
        written);

    assertEquals("CORE 9: job failed", chain.toString());
    // formatStack separates entries with CRLF, each shaped "FACILITY code: message in source at
    // location".
    String[] lines = chain.formatStack(false).split("\r\n");
    assertEquals(2, lines.length);
    assertTrue(lines[0].startsWith("CORE 9: job failed in job at "));
    assertTrue(lines[1].startsWith("CORE 7: CORE error 7 in reader at "));
  }

  @Test
  void lookupsPreferTheNewestEntry() {
    ErrorChainException chain = new ErrorChainException(entry(1, 0, "k", "old"));
    assertEquals(1, chain.getErrorCode());
    // A null property value is skipped by lookupValue, so "k" still resolves to "old" from the
    // older entry.
    ErrorChainException.appendEntry(chain, entry(2, 0, "k", null));
    assertEquals(2, chain.getErrorCode());
    assertEquals("old", chain.lookupValue("k"));
    ErrorChainException.appendEntry(chain, entry(3, 501, "k", "mid"));
    ErrorChainException.appendEntry(chain, entry(4, 0, "k", "new"));
    // A nonzero vendor code wins over a newer entry's plain code: entry 4 is newest with vendor
    // code 0, yet 501 from entry 3 is returned.
    assertEquals(501, chain.getErrorCode());
    assertEquals("new", chain.lookupValue("k"));
    assertNull(chain.lookupValue("other"));
  }

  @Test
  void wrapTakesTheCategoryFromTheCause() {
    IllegalStateException plain = new IllegalStateException("boom");
    // A plain exception is kept as the cause but maps to no category, so getCategory is null.
    ErrorChainException chain = ErrorChainException.wrap(plain, entry(1, 0, "k", "v"));
    assertSame(plain, chain.getCause());
    assertNull(chain.getCategory());

    assertTrue(ErrorChainException.wrap(new CancelledException("c"), entry(1, 0, "k", "v"))
        .getCategory() instanceof ErrorCategory.Cancelled);
    assertTrue(ErrorChainException.wrap(new AbortedException("a"), entry(1, 0, "k", "v"))
        .getCategory() instanceof ErrorCategory.Aborted);
    assertTrue(ErrorChainException.wrap(new AlreadyExistsException("e"), entry(1, 0, "k", "v"))
        .getCategory() instanceof ErrorCategory.AlreadyExists);

    // The service state, numeric code and text of a ServiceException are copied into the
    // ServiceStatus category.
    ErrorCategory.ServiceStatus status = (ErrorCategory.ServiceStatus) ErrorChainException
        .wrap(new ServiceException("UNAVAILABLE", 503, "try later"), entry(1, 0, "k", "v"))
        .getCategory();
    assertEquals("UNAVAILABLE", status.state);
    assertEquals(503, status.code);
    assertEquals("try later", status.message);
  }

  @Test
  void reportLogsOnlyWhenEnabled() {
    LogCategory errors = new LogCategory("errors");
    ErrorChainException chain = new ErrorChainException(entry(1, 0, "k", "v"));
    ErrorChainException.appendEntry(chain, entry(2, 0, "k", "v"));
    List<String> logged = new ArrayList<>();
    // A one-element array lets the anonymous logger see the flag flip later, since captured locals
    // must be effectively final.
    boolean[] enabled = {false};
    DiagnosticLogger logger = new DiagnosticLogger() {
      public boolean isEnabled(int level, LogCategory category) {
        return enabled[0] && category == errors;
      }

      public void log(int level, LogCategory category, String message) {
        logged.add(message);
      }
    };
    // The logger is disabled here, so report must check isEnabled before logging anything.
    chain.report(logger, errors);
    assertTrue(logged.isEmpty());
    enabled[0] = true;
    chain.report(logger, errors);
    // When enabled, report logs exactly one message: the formatStack(false) text.
    assertEquals(List.of(chain.formatStack(false)), logged);
    // A null logger is tolerated; the test passes only if this call does not throw.
    chain.report(null, errors);
  }
}
