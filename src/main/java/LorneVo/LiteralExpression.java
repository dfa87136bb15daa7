package LorneVo;

/**
 * A literal as written in the SQL text, such as a collation name.
 */
public class LiteralExpression extends Expression {
  private final String value;

  public LiteralExpression(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
