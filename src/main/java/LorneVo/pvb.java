package LorneVo;

/**
 * Finds a table's properties and columns in the metadata of the context's connection.
 */
public final class pvb {
  private pvb() {
  }

  /** The table's properties; when required and the table is unknown, an error, else null. */
  public static xub a(xse context, String tableName, boolean required) throws yse {
    xub table = context.connection().tableProperties(tableName);
    if (table == null && required) {
      throw rmf.c("The table '{0}' does not exist.", tableName);
    }
    return table;
  }

  /** The table's columns; an error when the table is unknown. */
  public static yfd a(xse context, String tableName) throws yse {
    yfd columns = context.connection().tableColumns(tableName);
    if (columns == null) {
      throw rmf.c("The table '{0}' does not exist.", tableName);
    }
    return columns;
  }
}
