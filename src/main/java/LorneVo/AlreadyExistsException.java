package LorneVo;

/**
 * The item to be created already exists.
 */
public class AlreadyExistsException extends Exception {
  public AlreadyExistsException(String message) {
    super(message);
  }
}
