package LorneVo;

/**
 * Formats a column value as the service takes it: a boolean as 1 or 0, anything else as it is.
 */
public final class ValueFormatter {
  private ValueFormatter() {
  }

  public static String format(ColumnInfo column, String value) {
    if (value != null && "boolean".equalsIgnoreCase(column.getType())) {
      if ("true".equalsIgnoreCase(value.trim())) {
        return "1";
      }
      if ("false".equalsIgnoreCase(value.trim())) {
        return "0";
      }
    }
    return value;
  }
}
