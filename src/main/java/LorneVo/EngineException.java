package LorneVo;

/**
 * The checked error an engine raises on input it rejects.
 */
public class EngineException extends Exception {
  public EngineException(String message) {
    super(message);
  }
}
