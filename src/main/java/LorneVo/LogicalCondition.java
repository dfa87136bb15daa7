/*
 * Holds two operands and an operator string, all fixed at construction.
 */
package LorneVo;

/**
 * Two operands joined by AND or OR.
 */
public class LogicalCondition extends Condition {
  private final Expression left;
  /**
   * Not checked; SelectStatement splits only on AND, in any letter case, with both sides
   * conditions.
   */
  private final String operator;
  private final Expression right;

  public LogicalCondition(Expression left, String operator, Expression right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public String getOperator() {
    return operator;
  }

  public Expression getRight() {
    return right;
  }
}
