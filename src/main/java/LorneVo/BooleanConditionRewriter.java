/*
 * Wraps every operand of a logical or unary condition that is not already a Condition in an "IS
 * TRUE" comparison, and hands all other condition kinds to the base ConditionRewriter. When
 * nothing changes, the same object is returned, so callers can detect a rewrite by identity.
 */
package LorneVo;

class BooleanConditionRewriter extends ConditionRewriter {
  // Operands that are not conditions are turned into "IS TRUE" comparisons
  @Override
  protected Condition rewriteCondition(Condition cond) throws Exception {
    if (cond instanceof LogicalCondition) {
      LogicalCondition jCond = (LogicalCondition)cond;
      Expression lhs = rewriteExpression(jCond.getLeft());
      if (!(lhs instanceof Condition)) {
        lhs = new ComparisonCondition(lhs, ComparisonOperator.IS,
            "PREDICT TRUE", new ValueExpression(Value.trueValue()));
      }
      Expression rhs = rewriteExpression(jCond.getRight());
      if (!(rhs instanceof Condition)) {
        rhs = new ComparisonCondition(rhs, ComparisonOperator.IS,
            "PREDICT TRUE", new ValueExpression(Value.trueValue()));
      }
      // This is a reference comparison. A new LogicalCondition is built only if a side was
      // rewritten or wrapped; otherwise control falls through to return cond unchanged.
      if (lhs != jCond.getLeft() || rhs != jCond.getRight()) {
        return new LogicalCondition(lhs, jCond.getOperator(), rhs);
      }
    } else if (cond instanceof UnaryCondition) {
      Expression cCond = ((UnaryCondition)cond).getOperand();
      if (!(cCond instanceof Condition)) {
        Value trueValue = new Value(ValueType.BOOLEAN, "TRUE");
        return new UnaryCondition(new ComparisonCondition(cCond, ComparisonOperator.IS,
            "PREDICT TRUE", new ValueExpression(trueValue)));
      } else {
        // A nested condition recurses through rewriteCondition, not rewriteExpression, so NOT (a
        // AND b) is handled by the logical branch above.
        Condition newCond = rewriteCondition((Condition)cCond);
        if (newCond != cCond) {
          return new UnaryCondition(newCond);
        }
      }
    } else {
      return super.rewriteCondition(cond);
    }
    return cond;
  }
}
