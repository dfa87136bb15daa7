package LorneVo;

/**
 * The operation was aborted, for example by a conflict.
 */
public class AbortedException extends Exception {
  public AbortedException(String message) {
    super(message);
  }
}
