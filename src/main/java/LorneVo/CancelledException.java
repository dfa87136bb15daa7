package LorneVo;

/**
 * The operation was cancelled before it finished.
 */
public class CancelledException extends Exception {
  public CancelledException(String message) {
    super(message);
  }
}
