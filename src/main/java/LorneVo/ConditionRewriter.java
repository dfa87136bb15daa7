package LorneVo;

/**
 * Rewrites a condition tree. The base goes into a comparison's operands; subclasses take the
 * condition types they change. A node is rebuilt only when a part changed, so an unchanged tree
 * keeps its identity.
 */
public class ConditionRewriter {
  protected Condition rewriteCondition(Condition cond) throws Exception {
    if (cond instanceof ComparisonCondition) {
      ComparisonCondition comparison = (ComparisonCondition)cond;
      Expression left = rewriteExpression(comparison.getLeft());
      Expression right = rewriteExpression(comparison.getRight());
      if (left != comparison.getLeft() || right != comparison.getRight()) {
        return new ComparisonCondition(left, comparison.getOperator(), comparison.getText(), right);
      }
    }
    return cond;
  }

  /** Conditions go to rewriteCondition; other expressions stay as they are. */
  protected Expression rewriteExpression(Expression expr) throws Exception {
    return expr instanceof Condition ? rewriteCondition((Condition)expr) : expr;
  }
}
