package LorneVo;

/**
 * Two operands compared by an operator; text is how the comparison reads (such as "PREDICT TRUE").
 */
public class ComparisonCondition extends Condition {
  private final Expression left;
  private final ComparisonOperator operator;
  private final String text;
  private final Expression right;

  public ComparisonCondition(Expression left, ComparisonOperator operator, String text, Expression right) {
    this.left = left;
    this.operator = operator;
    this.text = text;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public ComparisonOperator getOperator() {
    return operator;
  }

  public String getText() {
    return text;
  }

  public Expression getRight() {
    return right;
  }
}
