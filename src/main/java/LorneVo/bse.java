package LorneVo;

/**
 * A vla rethrown unchecked, so callers need not declare it.
 */
public class bse extends RuntimeException {
  public bse(vla cause) {
    super(cause.getMessage(), cause);
  }
}
