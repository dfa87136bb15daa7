package LorneVo;

/**
 * A typed constant, held as its SQL text.
 */
public class Value {
  private final ValueType type;
  private final String text;

  public Value(ValueType type, String text) {
    this.type = type;
    this.text = text;
  }

  public static Value trueValue() {
    return new Value(ValueType.BOOLEAN, "TRUE");
  }
}
