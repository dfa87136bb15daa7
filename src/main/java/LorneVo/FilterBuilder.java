package LorneVo;

/**
 * Builds one query clause of the service's XML API, {'fieldId'.EX.'value'}.
 */
public final class FilterBuilder {
  private FilterBuilder() {
  }

  /**
   * EQUAL and IS both give EX (IS with a null value matches an empty field); negate gives XEX.
   * The value is formatted for the field first.
   */
  public static String buildCondition(FieldInfo field, ComparisonOperator operator, String value, boolean negate) {
    String text = Util.nvl(ValueFormatter.format(field, value), "");
    return "{'" + field.getProperty("other:fieldId") + "'." + (negate ? "XEX" : "EX") + ".'" + text + "'}";
  }
}
