package LorneVo;

/**
 * An expression that is a constant value.
 */
public class ValueExpression extends Expression {
  private final Value value;

  public ValueExpression(Value value) {
    this.value = value;
  }
}
