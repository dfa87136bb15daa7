/*
 * Uploads rows from a RowReader as CSV batches embedded in XML requests, run in parallel on a
 * WorkerPool. processBatches formats each row, estimates its encoded size and closes a batch when
 * the byte or row-count limit would be reached. flushBatch submits a BatchUploadJob under the next
 * batch number. Job callbacks write each batch's result rows through the shared ResultWriter and
 * keep the first DriverException, which execute throws once the pool is shut down. A row that is
 * too large alone is skipped and reported as an error row under its own batch number.
 */
package LorneVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RecordBatchJob extends JobListener {
  private final ExecutionRequest request;
  private final ConnectionSettings settings;
  private final ResultRow template;
  private final RowReader rows;
  private final ArrayList<String> columnNames;
  private final int[] columnIndexes;
  private final ColumnInfo[] columnTypes;
  private final XmlRequestWriter xmlWriter;
  private ResultWriter resultWriter;
  /**
   * Starts at 1 and is advanced by both flushBatch and recordRowError, so result batch numbers
   * follow input order.
   */
  private int batchNumber = 1;
  /**
   * Volatile because job callbacks write it and execute reads it; only the first error is kept.
   */
  private volatile DriverException firstError;

  //Rows and batches must stay below this byte size.
  private static final int EFFECTIVE_CONTENT_LENGTH = 10 * 1024 * 1024;

  public RecordBatchJob(ExecutionRequest request, ConnectionSettings settings,
    ResultRow template, RowReader rows, ArrayList<String> columnNames, int[] columnIndexes,
        ColumnInfo[] columnTypes, XmlRequestWriter xmlWriter) {
    super(false);
    this.request = request;
    this.settings = settings;
    this.template = template;
    this.rows = rows;
    this.columnNames = columnNames;
    this.columnIndexes = columnIndexes;
    this.columnTypes = columnTypes;
    this.xmlWriter = xmlWriter;
  }

  public void execute() throws DriverException {
    int batchSize = settings.getInt("BatchSize", 10000);
    int timeout = settings.getInt("Timeout", 300);
    // Never less than one thread, even if MaxThreads is 0 or negative.
    int maxThreads = Math.max(1, settings.getInt("MaxThreads", 5));
    WorkerPool threadPool = new WorkerPool(this, maxThreads);
    threadPool.setDaemon(true);

    List list = new ArrayList();
    // Result rows are written with a single Record_Id_ column.
    list.add(new ColumnInfo("Record_Id_", "Record_Id_"));
    resultWriter = new ResultWriter(settings, list);

    try {
      processBatches(threadPool, batchSize, timeout);
      threadPool.awaitCompletion();
    } finally {
      threadPool.shutdown();
      if (firstError != null) {
        throw firstError;
      }
    }
  }

  private void processBatches(WorkerPool threadPool, int batchSize, int timeout) throws DriverException {
    // Each batch's ConnectionId is this prefix plus its batch number, for example "<user
    // connection>:batch-3".
    String connectionIdBase = settings.getString("_userconnection") + ":batch-";
    CsvBuilder csvWriter = new CsvBuilder();
    Vector batchRows = new Vector();
    int batchBytes = 0;

    while (rows.next()) {
      ArrayList values = new ArrayList();
      for (int c = 0; c < columnIndexes.length; c++) {
        // Null column values become empty strings before type formatting.
        String value = Util.nvl(rows.getValue(columnIndexes[c]), "");
        values.add(ValueFormatter.format(columnTypes[c], value));
      }

      int rowBytes = csvRowLength(values);

      // A single row exceeds the size limit - record an error and skip it
      if (rowBytes >= EFFECTIVE_CONTENT_LENGTH) {
        if (!batchRows.isEmpty()) {
          flushBatch(threadPool, csvWriter, batchRows, connectionIdBase, timeout);
          csvWriter = new CsvBuilder();
          batchRows = new Vector();
          batchBytes = 0;
        }
        recordRowError("The row exceeds the maximum allowed content length and cannot be processed.");
        continue;
      }

      // For example, with batchBytes 10,000,000 and rowBytes 500,000 the sum of 10,500,000 reaches
      // the limit, so the current batch is sent and the row starts a new one.
      if (batchBytes + rowBytes >= EFFECTIVE_CONTENT_LENGTH
          || batchRows.size() >= batchSize) {
        flushBatch(threadPool, csvWriter, batchRows, connectionIdBase, timeout);
        csvWriter = new CsvBuilder();
        batchRows = new Vector();
        batchBytes = 0;
      }
      csvWriter.addRow(columnNames, values);
      // One result row is created per batched input row; these are the rows the job callbacks
      // later fill and write.
      batchRows.add(request.newRow());
      batchBytes += rowBytes;
    }

    if (!batchRows.isEmpty()) {
      flushBatch(threadPool, csvWriter, batchRows, connectionIdBase, timeout);
    }
  }

  private void recordRowError(String errorMessage) throws DriverException {
    ResultRow row = request.newRow();
    row.set("Success", "false");
    row.set("ErrorStatusCode", "400");
    row.set("ErrorMessage", errorMessage);
    row.set("ErrorDescription", errorMessage);
    row.set("AffectedRows", "0");
    Vector rows = new Vector();
    rows.add(row);
    resultWriter.write(batchNumber, rows);
    batchNumber++;
  }

  private void flushBatch(WorkerPool threadPool, CsvBuilder csvWriter,
      Vector rowsToWrite, String connectionIdBase, int timeout) throws DriverException {
    String csvText = csvWriter.build();
    // The CSV text goes under /qdbapi/records_csv, and the writer's text becomes the request's
    // postdata.
    xmlWriter.writeElement("/qdbapi/records_csv", csvText);

    ResultRow itemRequest = request.newRow();
    // Each batch request starts as a copy of the template, then gets its own postdata and
    // ConnectionId.
    RowCopier.copy(template, itemRequest);
    itemRequest.set("postdata", xmlWriter.toString());
    itemRequest.set("ConnectionId", connectionIdBase + batchNumber);

    Job job = new BatchUploadJob(request, itemRequest, rowsToWrite, batchNumber, timeout, 50);
    threadPool.submit(job);
    batchNumber++;
  }

  @Override
  public void onJobCompleted(Worker worker, Job job) {
    BatchUploadJob itemJob = (BatchUploadJob)job;
    try {
      resultWriter.write(itemJob.getBatchNumber(), itemJob.getRows());
    } catch (DriverException e) {
      // Later write failures are dropped; only the first one is reported.
      if (firstError == null) {
        firstError = e;
      }
    }
  }

  @Override
  public void onJobFailed(Worker worker, Job job, Exception exception) {
    BatchUploadJob itemJob = (BatchUploadJob)job;
    Vector rowsToWrite = itemJob.getRows();
    boolean isKnownError = false;
    String statusCode = null;
    String errorMessage = Util.getMessage(exception);

    // Messages of the form "[code] text" carry a status code
    if (!Util.isEmpty(errorMessage)) {
    char firstChar = errorMessage.charAt(0);
    if (firstChar == '[') {
        int idx = errorMessage.indexOf(']');
        if (idx > 1) {
          String code = errorMessage.substring(1, idx);
          if (Util.isNumeric(code)) {
            statusCode = code;
            isKnownError = true;
            errorMessage = Util.trim(errorMessage.substring(idx + 1));
          }
        }
      }
    }

    try {
      for (Iterator rows = rowsToWrite.iterator(); rows.hasNext();) {
        ResultRow row = (ResultRow)rows.next();
        // Only rows that have no Success value yet are marked failed; rows that already have a
        // status keep their values.
        if (Util.isEmpty(row.get("Success"))) {
          row.set("Success", "false");
          row.set("ErrorStatusCode", statusCode);
          row.set("ErrorMessage", errorMessage);
          row.set("ErrorDescription", errorMessage);
          row.set("AffectedRows", "0");
        }
      }
    } catch (DriverException e) {
      if (firstError == null) {
        firstError = e;
      }
    } finally {
      // The rows are written even if marking them failed threw.
      try {
        resultWriter.write(itemJob.getBatchNumber(), rowsToWrite);
      } catch (DriverException e) {
        if (firstError == null) {
          firstError = e;
        }
      }
    }

    // An error without a bracketed numeric code also becomes firstError, so execute fails. Known
    // errors are only reported in the rows.
    if (!isKnownError) {
      if (firstError == null) {
        DriverException record = ErrorTranslator.translate(exception);
        firstError = record;
      }
    }
  }

  /**
   * For example, values ["ab", null] give 14 ("ab" with quotes, 12 + 2) + 1 delimiter + 12 (null)
   * + 2 CRLF = 29.
   */
  public static int csvRowLength(List<String> values) {
    int length = 0;
    for (int j = 0; j < values.size(); j++) {
      if (j > 0) {
        length++; // delimiter
      }
      String value = values.get(j);
      length += csvFieldLength(value);
    }
    length += 2; // crlf
    return length;
  }

  /**
   * The surrounding quotes cost 12 (two &quot;), so a null field counts only those 12. An embedded
   * quote is doubled, so it costs 12.
   */
  private static int csvFieldLength(String value) {
    int length = 0;
    length += 2 * charEncodedLength('"');

    if (value == null) {
      return length;
    }

    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '"') {
        length += 2 * charEncodedLength('"');
      } else {
        length += charEncodedLength(c);
      }
    }
    return length;
  }

  /**
   * Uses XML entity lengths for the five escaped characters (&quot;, &apos;, &amp;, &gt;, &lt;)
   * and UTF-8 width for everything else.
   */
  public static int charEncodedLength(char c) {
    switch (c) {
    case '"':
      return 6;
    case '\'':
      return 6;
    case '&':
      return 5;
    case '>':
      return 4;
    case '<':
      return 4;
    default:
      // For example, 'é' (U+00E9) counts 2 bytes and '€' (U+20AC) counts 3.
      if (c < 0x0080) {
        return 1;
      }
      if (c < 0x0800) {
        return 2;
      }
      // Each half of a surrogate pair counts 2 bytes, 4 for the pair
      if (c >= 0xD800 && c <= 0xDFFF) {
        return 2;
      }
      return 3;
    }
  }
}
