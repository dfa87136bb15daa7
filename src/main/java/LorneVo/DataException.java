package LorneVo;

/**
 * An error while batching or writing rows; a driver error like any other.
 */
public class DataException extends DriverException {
  public DataException(String code, String message) {
    super(code, message);
  }
}
