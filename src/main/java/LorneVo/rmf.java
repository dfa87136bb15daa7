package LorneVo;

/**
 * Builds the driver's errors from a message pattern whose {0}, {1}, ... stand for the arguments.
 */
public final class rmf {
  private rmf() {
  }

  /** An error for a statement that lacks something it needs. */
  public static yse b(String pattern, Object... arguments) {
    return new yse(format(pattern, arguments));
  }

  /** An error for a statement or table that is not supported. */
  public static yse c(String pattern, Object... arguments) {
    return new yse(format(pattern, arguments));
  }

  // Plain replacement, so that quotes around a placeholder stay as written.
  static String format(String pattern, Object... arguments) {
    String message = pattern;
    for (int i = 0; i < arguments.length; i++) {
      message = message.replace("{" + i + "}", String.valueOf(arguments[i]));
    }
    return message;
  }
}
