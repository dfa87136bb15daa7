/*
 * Join rule for the SemiAntiJoinEXISTS kind. isApplicable runs a SubqueryVisitor over the
 * statement and returns its match result. rewrite chains filter, projection, limit and
 * join-condition rewriters, each built around the next, and applies the outermost one to the
 * statement cast to SelectStatement.
 */
package LorneVo;

import java.util.List;

final class SemiAntiJoinExistsOperator
  extends JoinOperatorRule
{
  public SemiAntiJoinExistsOperator(QueryNode operator, List<Exception> errorList)
  {
    super(JoinKind.SemiAntiJoinEXISTS, operator, errorList);
  }

  @Override
  public void rewrite(SqlStatement tuple, RewriteContext context)
  {
    JoinConditionRewriter scan = new JoinConditionRewriter(JoinKind.SemiAntiJoinEXISTS,
                                               null, this.errors);

    LimitRewriter limit = new LimitRewriter(scan, this.errors);

    ProjectionRewriter projection = new ProjectionRewriter(limit, this.errors);

    FilterRewriter filter = new FilterRewriter(projection, this.errors);

    filter.apply((SelectStatement)tuple, this.node, context);
  }

  @Override
  protected boolean isApplicable(SqlStatement input)
  {
    SubqueryVisitor visitor = new SubqueryVisitor();
    // An exception from the visitor is added to errors instead of propagating, and the answer is
    // whatever hasMatch reports afterwards.
    try
    {
      visitor.visit(input);
    }
    catch (Exception exception)
    {
      this.errors.add(exception);
    }

    return visitor.hasMatch();
  }
}
