/*
 * Stores the one operand that NOT negates; it is set at construction and read through getOperand.
 */
package LorneVo;

/**
 * NOT applied to its operand.
 */
public class UnaryCondition extends Condition {
  private final Expression operand;

  public UnaryCondition(Expression operand) {
    this.operand = operand;
  }

  public Expression getOperand() {
    return operand;
  }
}
