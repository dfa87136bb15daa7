package LorneVo;

/**
 * A TextParserException rethrown unchecked, so callers need not declare it.
 */
public class TextParserRuntimeException extends RuntimeException {
  public TextParserRuntimeException(TextParserException cause) {
    super(cause.getMessage(), cause);
  }
}
