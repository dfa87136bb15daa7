package LorneVo;

/**
 * The checked error a TextParser raises on text it rejects.
 */
public class TextParserException extends Exception {
  public TextParserException(String message) {
    super(message);
  }
}
