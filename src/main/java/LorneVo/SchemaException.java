package LorneVo;

/**
 * Raised when the schema catalog cannot be read.
 */
public class SchemaException extends Exception {
  public SchemaException(String message) {
    super(message);
  }
}
