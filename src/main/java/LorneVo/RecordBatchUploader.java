/*
 * Reads rows from a RowReader and groups them into batches limited by row count and by an
 * estimated payload length. Each batch goes to a WorkerPool as a query whose filter ORs together
 * one AND-of-equalities clause per row. execute prepares columns, fields and a ResultWriter, then
 * processRows builds and flushes batches on the calling thread. The pool's completion and failure
 * callbacks count affected rows, mark failed records and write each batch's records. The first
 * error seen there is kept in firstError and thrown by execute after the pool shuts down.
 */
package LorneVo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

public class RecordBatchUploader extends JobListener {
    /**
     * A single row whose estimated length exceeds this is failed and never sent, and batches are
     * kept within it.
     */
    private static int MaxPayloadLength = 300000;

    private final ExecutionRequest recordFactory;
    private final ConnectionSettings settings;
    private final ResultRow template;
    private final RowReader reader;
    private final FieldResolver fieldResolver;
    private final ItemList<Column> columns;
    private final XmlRequestWriter requestSender;
    private List<FieldInfo> fields;
    private String[] columnNames;
    private int baseLength;
    private AtomicLong processedCount = new AtomicLong(0);
    private ResultWriter resultWriter;
    private int batchNumber = 1;
    /**
     * Set from pool callbacks and read by execute; only the first error is kept.
     */
    private volatile DriverException firstError;

    public RecordBatchUploader(ExecutionRequest recordFactory,
                               ConnectionSettings settings,
                               ResultRow template,
                               RowReader reader,
                               FieldResolver fieldResolver,
                               ItemList<Column> columns,
                               XmlRequestWriter requestSender) {
        super(false);
        this.recordFactory = recordFactory;
        this.settings = settings;
        this.template = template;
        this.reader = reader;
        this.fieldResolver = fieldResolver;
        this.columns = columns;
        this.requestSender = requestSender;
    }

    public void execute() throws DriverException {
        int batchSize = settings.getInt("BatchSize", 10000);
        // At least one thread is used, even if MaxThreads is configured as 0 or negative.
        int maxThreads = Math.max(1, settings.getInt("MaxThreads", 5));
        WorkerPool threadPool = new WorkerPool(this, maxThreads);
        threadPool.setBlocking(true);
        // collectColumns fills columnNames, which resolveFields walks, so it must run first.
        // fields keep that order for the length and filter helpers.
        Hashtable columnIndexMap = collectColumns();
        resolveFields();
        baseLength = computeFixedLength(fields);
        resultWriter = new ResultWriter(settings, fields);
        try {
            processRows(threadPool, columnIndexMap, batchSize);
            threadPool.awaitCompletion();
        } finally {
            threadPool.shutdown();
            // Errors recorded by callbacks surface here, after shutdown, even when processing
            // itself returned normally.
            if (firstError != null) {
                throw firstError;
            }
        }
    }

    private void resolveFields() throws DataException {
        fields = new ArrayList<FieldInfo>();
        for (String name : columnNames) {
            fields.add(fieldResolver.resolve(name));
        }
    }

    private Hashtable collectColumns() {
        // Maps each column name to its reader index. A repeated name keeps only its last index,
        // and the keys become columnNames.
        Hashtable columnIndexMap = new Hashtable();
        for (Column column : columns) {
            String columnName = column.getName();
            columnIndexMap.put(columnName, reader.getColumnIndex(columnName));
        }
        columnNames = Util.getKeys(columnIndexMap);
        return columnIndexMap;
    }

    /**
     * processedRows counts rows already flushed or written, which isFull needs in order to spot
     * the final row. A row that fits is added, and the batch is flushed once isFull holds. A row
     * that does not fit flushes the current batch and opens the next one.
     */
    private void processRows(WorkerPool queue,
                             Hashtable columnIndexMap,
                             int batchSize) throws DataException {
        Batch batch = new Batch();
        int totalRows = reader.getRowCount();
        int processedRows = 0;
        while (reader.next()) {
            ResultRow record = buildRecord(columnNames, columnIndexMap);
            int rowLength = computeRowLength(fields, record, baseLength);
            // A row longer than MaxPayloadLength can never be sent. The pending batch goes out
            // first, then the row is marked with status 400 and written on its own under its own
            // batch number.
            if (batch.isTooLarge(rowLength)) {
                processedRows += batch.getRows().size();
                flushBatch(queue, batch);
                markFailed(record, "The row exceeds the maximum allowed content length and cannot be processed.");
                Vector singleRecordBatch = new Vector();
                singleRecordBatch.add(record);
                resultWriter.write(batchNumber, singleRecordBatch);
                ++batchNumber;
                ++processedRows;
                continue;
            }
            // canAdd holds tryAdd's result, which is true when the row did not fit. When it is
            // false, the row's length is already reserved.
            boolean canAdd = batch.reserve(rowLength);
            // Example with batchSize 3: for the first two rows isFull is false (1 >= 3 and 2 >= 3
            // both fail), so they are just added. For the third, size 2 gives 3 >= 3, so that row
            // is added and all three are flushed.
            if (!canAdd && !batch.isFull(batchSize, totalRows, processedRows)) {
                batch.add(record);
                continue;
            }
            if (!canAdd) {
                batch.add(record);
            }
            processedRows += batch.getRows().size();
            flushBatch(queue, batch);
            batch.reset();
            // A row that did not fit was never added. It is reserved afresh in the now empty
            // batch, where as the first row it pays no extra 2, and then added.
            if (!canAdd) continue;
            batch.reserve(rowLength);
            batch.add(record);
        }
        flushBatch(queue, batch);
    }

    private ResultRow buildRecord(String[] columnNames, Hashtable columnIndexMap) throws DataException {
        ResultRow record = recordFactory.newRow();
        for (String name : columnNames) {
            record.set(name, this.reader.getValue(((Integer)columnIndexMap.get(name)).intValue()));
        }
        return record;
    }

    private void markFailed(ResultRow record, String message) throws DataException {
        record.set("Success", "false");
        record.set("ErrorStatusCode", "400");
        record.set("ErrorMessage", message);
        record.set("ErrorDescription", message);
        record.set("AffectedRows", "0");
    }

    /**
     * Queues the rows under the current batch number, then advances the number and resets the
     * batch. An empty batch is skipped and uses no number.
     */
    private void flushBatch(WorkerPool queue, Batch batch) throws DataException {
        if (batch.hasRows()) {
            Vector records = batch.getRows();
            BatchTask request = new BatchTask(this.recordFactory,
                    buildRequest(records, this.template),
                    records,
                    Util.intToString(this.batchNumber));
            submit(queue, request);
            ++this.batchNumber;
            batch.reset();
        }
    }

    private void submit(WorkerPool queue, BatchTask request) {
        queue.submit(request);
    }

    /**
     * requestSender is reused for every batch, and its text is read right after writeElement.
     */
    private ResultRow buildRequest(Vector<ResultRow> rows, ResultRow template) throws DataException {
        ResultRow request = this.recordFactory.newRow();
        Util.copyRecord(template, request, false);
        String whereClause = buildWhereClauses(this.fields, rows);
        this.requestSender.writeElement("/qdbapi/query", whereClause);
        request.set("postdata", this.requestSender.toString());
        return request;
    }

    @Override
    public void onJobCompleted(Worker result, Job param) {
        BatchTask req = (BatchTask)param;
        int affectedRows = Math.max(0, req.getAffectedRows());
        this.processedCount.addAndGet(affectedRows);
        try {
            // The job id is converted to an int, with -1 as fallback, and used as the batch number
            // for writing.
            this.resultWriter.write(Util.toInt(param.getId(), -1), req.getRecords());
        } catch (DataException writeError) {
            if (this.firstError == null) {
                this.firstError = writeError;
            }
        }
    }

    @Override
    public void onJobFailed(Worker result, Job param, Exception exception) {
        String contentLengthMessage = "Invalid input. ";
        String exceptionMessage = Util.getMessage(exception);
        BatchTask req = (BatchTask)param;
        try {
            // Messages containing "Invalid input. " are split around it, with the position found
            // through toLowerCase. For "[400] Invalid input. 12345", the text before it loses its
            // brackets and is trimmed to status "400". The text after it becomes ErrorDescription
            // "12345", and ErrorMessage is "Invalid input.". These failures mark every record but
            // leave firstError unset.
            if (Util.contains(exceptionMessage, contentLengthMessage, true)) {
                int contentLengthIndex = exceptionMessage.toLowerCase().indexOf(contentLengthMessage.toLowerCase());
                String str = exceptionMessage.substring(0, contentLengthIndex).replace("[", "").replace("]", "");
                str = Util.trim(str);
                String statusCode = str;
                str = Util.trim(exceptionMessage.substring(contentLengthIndex + contentLengthMessage.length()));
                String contentLength = str;
                String errorMessage = contentLengthMessage;
                errorMessage = Util.trim(errorMessage);
                for (ResultRow record : req.getRecords()) {
                    record.set("Success", "false");
                    record.set("ErrorStatusCode", statusCode);
                    record.set("ErrorMessage", errorMessage);
                    record.set("ErrorDescription", contentLength);
                    record.set("AffectedRows", "0");
                }
            } else {
                // Other failures mark only records that have no Success value yet, and they record
                // the translated exception as the first error.
                for (ResultRow record : req.getRecords()) {
                    if (!Util.isEmpty(record.get("Success"))) continue;
                    record.set("Success", "false");
                    record.set("ErrorMessage", exceptionMessage);
                    record.set("ErrorDescription", exceptionMessage);
                    record.set("AffectedRows", "0");
                }
                if (this.firstError == null) {
                    this.firstError = ErrorTranslator.translate(exception);
                }
            }
        } catch (DataException error) {
            if (this.firstError == null) {
                this.firstError = error;
            }
        } finally {
            // Runs even when marking threw, so the write is attempted for every failed batch.
            try {
                this.resultWriter.write(Util.toInt(param.getId(), -1), req.getRecords());
            } catch (DataException writeError) {
                if (this.firstError == null) {
                    this.firstError = writeError;
                }
            }
        }
    }

    public int getProcessedCount() {
        return (int)this.processedCount.get();
    }

    /**
     * Adds 10 per field plus each field's "other:fieldId" length, and with more than one field
     * adds 2 more plus 3 per extra field. Example: two fields with ids "6" and "12" give 20 + 1 +
     * 2 + 2 + 3 = 28.
     */
    public static int computeFixedLength(List<FieldInfo> fields) {
        int count = fields.size();
        int total = 10 * count;
        for (FieldInfo field : fields) {
            total += field.getProperty("other:fieldId").length();
        }
        if (count > 1) {
            total += 2;
            total += 3 * (count - 1);
        }
        return total;
    }

    public static int computeRowLength(List<FieldInfo> fields, ResultRow record, int fixedLength) throws DataException {
        int dynamicLength = 0;
        for (FieldInfo field : fields) {
            String value = ValueFormatter.format(field, record.get(field.getName()));
            dynamicLength += RecordBatchUploader.utf8Length(value);
        }
        return fixedLength + dynamicLength;
    }

    /**
     * Counts UTF-8 bytes without encoding: 1 below U+0080, 2 below U+0800 and 3 otherwise, with 2
     * per surrogate so a surrogate pair totals 4. Example: "aé€" gives 1 + 2 + 3 = 6, and null
     * gives 0.
     */
    public static int utf8Length(String input) {
        if (input == null) {
            return 0;
        }
        int byteLength = 0;
        for (int i = 0; i < input.length(); ++i) {
            char ch = input.charAt(i);
            if (ch < '\u0080') {
                ++byteLength;
                continue;
            }
            if (ch < '\u0800') {
                byteLength += 2;
                continue;
            }
            if (Character.isSurrogate(ch)) {
                byteLength += 2;
                continue;
            }
            byteLength += 3;
        }
        return byteLength;
    }

    /**
     * Joins one condition per field with AND, wrapped in parentheses when there are several
     * fields. The length > 1 test skips AND before the first condition, because the builder then
     * holds only "(" or is empty. Example for fields a and b: "(" + cond(a) + "AND" + cond(b) +
     * ")".
     */
    public static String buildWhereClause(List<FieldInfo> fields, ResultRow record) throws DataException {
        StringBuilder whereClause = new StringBuilder();
        boolean useParentheses = fields.size() > 1;
        if (useParentheses) {
            whereClause.append("(");
        }
        for (FieldInfo field : fields) {
            String fieldName = field.getName();
            if (whereClause.length() > 1) {
                whereClause.append("AND");
            }
            whereClause.append(FilterBuilder.buildCondition(field, ComparisonOperator.EQUAL, record.get(fieldName), false));
        }
        if (useParentheses) {
            whereClause.append(")");
        }
        return whereClause.toString();
    }

    /**
     * Joins the per-row clauses with OR in record order; no records gives "".
     */
    public static String buildWhereClauses(List<FieldInfo> fields, Vector<ResultRow> records) throws DataException {
        StringBuilder whereClause = new StringBuilder();
        for (int i = 0; i < records.size(); ++i) {
            if (i > 0) {
                whereClause.append("OR");
            }
            whereClause.append(RecordBatchUploader.buildWhereClause(fields, records.get(i)));
        }
        return whereClause.toString();
    }

    class PayloadSizeLimiter {
        private int used;

        // Returns true when the row no longer fits; otherwise reserves its length.
        public boolean tryAdd(int rowLength, boolean isFirst) {
            // Every row after the first costs 2 more. For example, with 299990 used, a non-first
            // row of 9 counts as 11 and is refused.
            if (!isFirst) {
                rowLength += 2;
            }
            if (rowLength + this.used > MaxPayloadLength) {
                return true;
            }
            this.used += rowLength;
            return false;
        }

        public boolean exceedsLimit(int rowLength) {
            return rowLength > MaxPayloadLength;
        }
    }

    class Batch {
        private int size = 0;
        private Vector<ResultRow> rows = new Vector();
        private PayloadSizeLimiter limiter;

        public Batch() {
            this.limiter = new PayloadSizeLimiter();
        }

        public void add(ResultRow record) {
            this.rows.add(record);
            this.incrementSize();
        }

        public boolean reserve(int rowLength) {
            return this.limiter.tryAdd(rowLength, this.isEmpty());
        }

        public boolean isTooLarge(int rowLength) {
            return this.limiter.exceedsLimit(rowLength);
        }

        /**
         * True when adding one more row reaches batchSize, or when that row is the last one not
         * yet flushed, that is, totalRows - processedRows equals size + 1.
         */
        public boolean isFull(int batchSize, int totalRows, int processedRows) {
            return this.size + 1 >= batchSize || totalRows - processedRows == this.size + 1;
        }

        private void incrementSize() {
            ++this.size;
        }

        public boolean isEmpty() {
            return this.rows.isEmpty();
        }

        public boolean hasRows() {
            return !this.rows.isEmpty();
        }

        public Vector<ResultRow> getRows() {
            return this.rows;
        }

        public void reset() {
            this.size = 0;
            this.rows = new Vector();
            this.limiter = new PayloadSizeLimiter();
        }
    }
}
