package LorneVo;

import java.util.Hashtable;

/**
 * String and record helpers shared across the driver.
 */
public final class Util {
  private Util() {
  }

  /** True when both are null or both hold the same text, case aside. */
  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  public static boolean isEmpty(String value) {
    return value == null || value.length() == 0;
  }

  public static String nvl(String value, String fallback) {
    return value == null ? fallback : value;
  }

  /** True for an optional minus sign followed by one or more digits. */
  public static boolean isNumeric(String value) {
    return value != null && value.matches("-?\\d+");
  }

  public static String trim(String value) {
    return value == null ? null : value.trim();
  }

  /** The throwable's message, or its type name when it has none. */
  public static String getMessage(Throwable t) {
    String message = t.getMessage();
    return message != null ? message : t.getClass().getName();
  }

  public static boolean contains(String text, String part, boolean ignoreCase) {
    if (text == null || part == null) {
      return false;
    }
    return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
  }

  public static String[] getKeys(Hashtable table) {
    String[] keys = new String[table.size()];
    int i = 0;
    for (Object key : table.keySet()) {
      keys[i++] = String.valueOf(key);
    }
    return keys;
  }

  public static String intToString(int value) {
    return Integer.toString(value);
  }

  /** The number the text holds, or the fallback for null or text that is not a number. */
  public static int toInt(String value, int fallback) {
    try {
      return value == null ? fallback : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return fallback;
    }
  }

  /** Copies every value of from into to; without overwrite, values already in to are kept. */
  public static void copyRecord(ResultRow from, ResultRow to, boolean overwrite) throws DataException {
    for (String name : from.names()) {
      if (overwrite || to.get(name) == null) {
        to.set(name, from.get(name));
      }
    }
  }
}
