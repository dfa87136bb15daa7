/*
 * Declares sixteen callbacks, several sharing the names a, b and c and told apart only by
 * parameter types, so an implementation must match each signature exactly. Order and signatures
 * match pxa's list apart from one member.
 */
package LorneVo;

/**
 * Receives the callbacks a ForwardingHandler passes on, under the names it calls.
 */
public interface pre
{
    void a(int columnCount, String writeTable);
    void a(String columnType, int columnLength, String msgColumnName);
    void a(String columnType, String fieldId, String parentFieldID, long recordCount, String tableLabel, String tableName);
    void b(int maybeStartsWithCount, String queryHasOr);
    void b(int v);
    void c(int v, String columnName);
    void a(String errorCode, String detail);
    void a(int v, String fromName, String fromClause);
    void a(String columnType, boolean[] argString);
    void b(String packetId, String mimeType);
    void a(String columnType, String fieldId, String parentFieldID, String tableOld, String argName, boolean isNullable);
    void a(byte[] type, String fieldId, String appToken, String packetID, boolean[] fieldOperaterEnums);
    /**
     * pxa declares this same signature as b_, so a class implementing both needs a separate b_
     * method.
     */
    void a(String errorCode);
    void a(int v);
    void b(String fieldId, int csvdelimiter, String dateFormat);
    void a(int type, long tableIdentifier, int columnCount, byte[] writeTableName);
}
