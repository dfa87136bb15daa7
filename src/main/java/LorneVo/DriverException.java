package LorneVo;

/**
 * The driver's checked error: a code and a message, with or without a cause.
 */
public class DriverException extends Exception {
  private final String code;

  public DriverException(String code, String message) {
    super(message);
    this.code = code;
  }

  public DriverException(String code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
