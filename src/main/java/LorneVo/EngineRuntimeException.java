package LorneVo;

/**
 * An EngineException rethrown unchecked, so callers need not declare it.
 */
public class EngineRuntimeException extends RuntimeException {
  public EngineRuntimeException(EngineException cause) {
    super(cause.getMessage(), cause);
  }
}
