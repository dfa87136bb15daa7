/*
 * Runs a GETDELETED query against a table through a records/modifiedSince web call and emits the
 * deleted rows. a() finds the table's modified-date column and walks the filter condition, which
 * yields the lower-bound time for the JSON request body and stores every bound in fields. It then
 * runs a jlf pipeline with this object registered, whose b() filters each returned change. b()
 * emits only DELETE changes inside the stored bounds and records that it did, so a() writes schema
 * rows only when nothing was emitted. The fields are set during a(), read in b() and never reset.
 */
package LorneVo;

import java.util.ArrayList;
import java.util.Hashtable;

public class DeletedRecordsReport implements alf, fff
{
    private String tableName;
    private String modifiedColumnName;
    private String selectColumns;
    private fhf lowerBoundTime;
    private wmb lowerBoundOperator;
    private fhf upperBoundTime;
    private wmb upperBoundOperator;
    private boolean deletesTruncated = false;
    private boolean deleteByApplied = false;

    @Override
    public void a(swb webApplication, mtb reportCommand, jff query) throws yse
    {
        xse context = query.a();
        hsb command = reportCommand.z();
        tableName = command.F();
        xub table = pvb.a(context, tableName, true);

        if (xnf.b(table))
            throw rmf.c("GETDELETED is not supported on reports.");

        // Must run before createChangesQuery and b(), which both use modifiedColumnName as the
        // output column for the change timestamp.
        modifiedColumnName = findModifiedColumn(pvb.a(context, tableName));
        
        selectColumns = "Record_ID_," + modifiedColumnName;
        // Besides returning the request's lower bound, this fills the bound fields that b() later
        // filters rows with, so it has to run before the web call.
        String afterTime = requireTimeFilter(command.ad_(), modifiedColumnName);

        String tableId = table.a("other:tableId");

        String url = xnf.a + "/records/modifiedSince";
        jlf pipeline = createChangesQuery(context);

        znf modifiedSince = new znf(xnf.a(webApplication, url), pipeline, context);
        modifiedSince.B_(buildRequestBody(tableId, afterTime));
        modifiedSince.b();

        // deleteByApplied is set by b() once a row passes the filters, so schema rows are added
        // only when no row did.
        if (!deleteByApplied)
        {
            addSchemaColumn(context, "Record_ID_", "double");
            addSchemaColumn(context, modifiedColumnName, "datetime");
        }

        // The flag comes from the response's deletesTruncated scalar, read in b(); only a warning
        // is logged, and rows already emitted stand.
        if (deletesTruncated)
        {
            webApplication.d().a(1, wgf.ak, "QuickBase reported that the number of deleted records for table '"
                + tableName + "' exceeded the limit; some deletions may be missing from this GETDELETED result.");
        }
    }

    private void addSchemaColumn(xse context, String columnName, String dataTypeName) throws yse
    {
        // Emits a schema row describing one result column.
        context.a("@isschema", "true");
        context.a("TableName", tableName);
        context.a("DataTypeName", dataTypeName);
        context.a("ColumnName", columnName);
        context.f();
    }

    /**
     * Returns the first column whose other:isTimeCheckColumn property parses as true, and throws
     * if the table has none.
     */
    private String findModifiedColumn(yfd tableDef) throws yse
    {
        for (vmb column : tableDef.a())
        {
            if (jif.c(column.a("other:isTimeCheckColumn"), false))
                return column.g();
        }
        throw rmf.c("GETDELETED is not supported on table '{0}' because it has no modified-date column.", tableName);
    }

    /**
     * Example: a filter of only [Modified] < X gives no lower bound but leaves upperBoundOperator
     * at SMALLER, so the message asking for a lower bound is thrown; a null condition leaves it
     * null and gets the plainer message.
     */
    private String requireTimeFilter(mrb condition, String modifiedColumn) throws yse
    {
        String afterTime = collectTimeBounds(condition, modifiedColumn);
        if (jif.H(afterTime))
        {
            if (upperBoundOperator != null && upperBoundOperator != wmb.NONE)
                throw rmf.c("GETDELETED on '{0}' requires a lower-bound filter (>, >=, or =) on the [{1}] column. "
                    + "An upper-bound filter (< or <=) may be combined with it.", tableName, modifiedColumn);
            throw rmf.b("GETDELETED on '{0}' requires a filter on the [{1}] column.", tableName, modifiedColumn);
        }
        return afterTime;
    }

    /**
     * Recursively walks the condition, returning the request's lower-bound time as text or null,
     * and records bounds in the fields as a side effect.
     */
    private String collectTimeBounds(mrb condition, String modifiedColumn) throws yse
    {
        if (condition == null)
            return null;

        if (condition instanceof jrb)
        {
            jrb logical = (jrb) condition;
            if (logical.e() == rsb.Or || !(logical.c() instanceof mrb) || !(logical.d() instanceof mrb))
                throw rmf.c("GETDELETED on '{0}' only supports AND-combined conditions on the [{1}] column.",
                    tableName, modifiedColumn);
            String leftAfter = collectTimeBounds((mrb) logical.c(), modifiedColumn);
            String rightAfter = collectTimeBounds((mrb) logical.d(), modifiedColumn);
            // Both sides are always visited so their bounds are recorded; the left side's lower
            // bound wins for the request, while the bound fields end up holding the right side's
            // values because it is visited last.
            return !jif.H(leftAfter) ? leftAfter : rightAfter;
        }

        if (condition instanceof trb)
        {
            trb comparison = (trb) condition;
            // Each comparison must have a column reference naming the modified-date column as its
            // left operand.
            if (!(comparison.e() instanceof gsb) || !jif.n(comparison.i(), modifiedColumn))
                throw rmf.c("GETDELETED on '{0}' only supports AND-combined conditions on the [{1}] column.",
                    tableName, modifiedColumn);

            wmb operator = comparison.k();
            fhf boundaryTime = fhf.a(comparison.f().b().a(null), true, true).d();
            if (operator == wmb.BIGGER)
            {
                lowerBoundTime = boundaryTime;
                lowerBoundOperator = wmb.BIGGER;
                return boundaryTime.b("yyyy-MM-dd'T'HH:mm:ss'Z'", false);
            }
            else if (operator == wmb.BIGGER_EQUAL)
            {
                // The clone keeps the unadjusted bound for row filtering, because g(-1) is then
                // applied to boundaryTime before it is formatted for the request.
                lowerBoundTime = (fhf) boundaryTime.clone();
                lowerBoundOperator = wmb.BIGGER_EQUAL;
                boundaryTime.g(-1);
                return boundaryTime.b("yyyy-MM-dd'T'HH:mm:ss'Z'", false);
            }
            else if (operator == wmb.EQUAL)
            {
                // Equality sends the g(-1)-adjusted time as the request's lower point but is
                // stored as an upper bound with EQUAL, so b() keeps only rows whose time compares
                // equal; lowerBoundOperator is left unset.
                upperBoundTime = (fhf) boundaryTime.clone();
                upperBoundOperator = wmb.EQUAL;
                boundaryTime.g(-1);
                return boundaryTime.b("yyyy-MM-dd'T'HH:mm:ss'Z'", false);
            }
            else if (operator == wmb.SMALLER || operator == wmb.SMALLER_EQUAL)
            {
                // Upper bounds are not sent with the request; they filter the returned rows.
                upperBoundTime = boundaryTime;
                upperBoundOperator = operator;
                return null;
            }
            throw rmf.c("GETDELETED on '{0}' only supports AND-combined conditions on the [{1}] column.",
                tableName, modifiedColumn);
        }

        throw rmf.c("GETDELETED on '{0}' only supports AND-combined conditions on the [{1}] column.",
            tableName, modifiedColumn);
    }

    /**
     * A row without a timestamp, or with no lower bound set, passes. Example: a row time equal to
     * the bound gives comparison 0, rejected under BIGGER and kept under BIGGER_EQUAL.
     */
    private boolean isWithinLowerBound(String modifiedTimeString) throws yse
    {
        if (lowerBoundOperator == wmb.NONE || lowerBoundOperator == null || jif.H(modifiedTimeString))
            return true;

        int comparison = fhf.a(modifiedTimeString, true, true).d().a(lowerBoundTime);
        if (lowerBoundOperator == wmb.BIGGER)
            return comparison > 0;
        return comparison >= 0;
    }

    /**
     * SMALLER is strict, EQUAL needs comparison 0, and SMALLER_EQUAL accepts 0 or below.
     */
    private boolean isWithinUpperBound(String modifiedTimeString) throws yse
    {
        if (upperBoundOperator == wmb.NONE || upperBoundOperator == null || jif.H(modifiedTimeString))
            return true;

        int comparison = fhf.a(modifiedTimeString, true, true).d().a(upperBoundTime);
        if (upperBoundOperator == wmb.SMALLER)
            return comparison < 0;
        if (upperBoundOperator == wmb.EQUAL)
            return comparison == 0;
        return comparison <= 0;
    }

    /**
     * The body holds from set to the table id, after set to the lower-bound text, and
     * includeDetails, which is added with glf.j where the other two use glf.g.
     */
    private String buildRequestBody(String tableId, String afterTime) throws yse
    {
        nlf body = new nlf();
        body.a("/json/from", tableId, glf.g);
        body.a("/json/after", afterTime, glf.g);
        body.a("/json/includeDetails", "true", glf.j);
        return body.toString();
    }

    /**
     * Each element of /json/changes becomes a row with Record_ID_, the modified-date column and
     * changeType, while /json/deletesTruncated is read as a scalar.
     */
    private jlf createChangesQuery(xse context) throws yse
    {
        Hashtable columns = new Hashtable();
        columns.put("/json/changes/recordId", "Record_ID_");
        columns.put("/json/changes/timestamp", modifiedColumnName);
        columns.put("/json/changes/changeType", "changeType");

        Hashtable scalars = new Hashtable();
        scalars.put("/json/deletesTruncated", "deletesTruncated");

        ArrayList order = new ArrayList();
        order.add("/json");
        order.add("/json/changes");

        jlf query = new jlf(context);
        query.a(columns);
        query.b(scalars);
        query.c(false);
        query.a(false);
        query.a(this);
        query.a(order);
        return query;
    }

    /**
     * Handles one record from the context: it updates the truncation flag, drops non-DELETE
     * changes and rows outside the stored bounds, and tags and emits the rest.
     */
    @Override
    public void b(xse context) throws yse
    {
        cte record = context.e();

        // The scalar may arrive on any record; each non-empty value overwrites the flag.
        String deletesTruncatedValue = record.a("deletesTruncated");
        if (!jif.H(deletesTruncatedValue))
            deletesTruncated = jif.c(deletesTruncatedValue, false);

        if (!jif.n(record.a("changeType"), "DELETE"))
            return;

        String modifiedTimeString = record.a(modifiedColumnName);

        if (!isWithinLowerBound(modifiedTimeString))
            return;
        if (!isWithinUpperBound(modifiedTimeString))
            return;

        // Emit the deleted record, tagged with the columns that identify it.
        record.a("DELETEBY", selectColumns);
        context.f();
        deleteByApplied = true;
    }
}
