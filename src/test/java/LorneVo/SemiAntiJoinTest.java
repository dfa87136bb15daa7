/*
 * Checks two rewrite rules that turn a subquery conjunct in a WHERE into a SemiJoin on the
 * statement. A NOT form yields an anti join. The IN rule takes the compared column and the
 * subquery's single selected column as the join condition. The EXISTS rule moves the subquery's
 * correlation into the join. In both, the other conjunct stays as the WHERE. Rules report scan
 * failures into the shared errors list rather than throwing.
 */
package LorneVo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SemiAntiJoinTest {
  private final List<Exception> errors = new ArrayList<Exception>();
  private final ColumnReference x = new ColumnReference("t", "x");
  private final ColumnReference y = new ColumnReference("s", "y");
  /**
   * Compares x with itself; it is the conjunct expected to survive as the WHERE, checked by
   * identity.
   */
  private final Condition other = new ComparisonCondition(x, ComparisonOperator.EQUAL, "=", x);

  /** SELECT * FROM t WHERE other AND x [NOT] IN (SELECT y FROM s) */
  private QueryNode inPart(boolean not) {
    SelectStatement sub = new SelectStatement("s", null, y);
    return new QueryNode(new SelectStatement("t",
        new LogicalCondition(other, "AND", new SubqueryCondition(x, not, sub))));
  }

  /** SELECT * FROM t WHERE [NOT] EXISTS (SELECT y FROM s WHERE t.x = s.y AND other LIMIT 1) AND other */
  private SelectStatement existsStatement(boolean not) {
    ComparisonCondition correlation = new ComparisonCondition(x, ComparisonOperator.EQUAL, "=", y);
    SelectStatement sub = new SelectStatement("s", new LogicalCondition(correlation, "AND", other), y);
    sub.limit = 1;
    return new SelectStatement("t", new LogicalCondition(new SubqueryCondition(null, not, sub), "AND", other));
  }

  @Test
  void inBecomesSemiJoin() {
    SemiAntiJoinInVisitor rule = new SemiAntiJoinInVisitor(new MetadataCache(), errors);
    QueryNode part = inPart(false);
    assertTrue(rule.canApply(part));
    rule.apply(part, new VariableScope());
    SelectStatement statement = part.getStatement();
    // The WHERE shrinks to the surviving conjunct and the IN becomes the join condition x = y.
    assertSame(other, statement.where);
    SemiJoin join = statement.joins.get(0);
    assertFalse(join.anti);
    ComparisonCondition on = (ComparisonCondition) join.condition;
    assertSame(x, on.getLeft());
    assertEquals(ComparisonOperator.EQUAL, on.getOperator());
    assertSame(y, on.getRight());
    assertTrue(errors.isEmpty());
  }

  @Test
  void inRuleNotFormNoMatchAndScanFailure() {
    SemiAntiJoinInVisitor rule = new SemiAntiJoinInVisitor(new MetadataCache(), errors);
    QueryNode part = inPart(true);
    rule.apply(part, new VariableScope());
    assertTrue(part.getStatement().joins.get(0).anti);
    // After rewriting, no IN subquery is left, so the rule no longer applies; an EXISTS form is
    // not matched either.
    assertFalse(rule.canApply(part));
    assertFalse(rule.canApply(new QueryNode(existsStatement(false))));
    assertTrue(errors.isEmpty());
    // A bare PlanNode makes canApply return false and adds exactly one error.
    assertFalse(rule.canApply(new PlanNode() {}));
    assertEquals(1, errors.size());
  }

  @Test
  void existsBecomesSemiJoin() {
    // A null first argument is accepted by this rule.
    SemiAntiJoinExistsOperator rule = new SemiAntiJoinExistsOperator(null, errors);
    SelectStatement statement = existsStatement(false);
    assertTrue(rule.isApplicable(statement));
    // The correlation is fetched before rewriting because the rewrite replaces the statement's
    // WHERE.
    ComparisonCondition correlation = (ComparisonCondition)
        ((LogicalCondition) ((SubqueryCondition) statement.whereTerms().get(0)).subquery.where).getLeft();
    rule.rewrite(statement, new RewriteContext());
    assertSame(other, statement.where);
    SemiJoin join = statement.joins.get(0);
    assertFalse(join.anti);
    // The correlation becomes the join condition. The subquery keeps only the other conjunct,
    // loses its LIMIT 1 and selects no columns.
    assertSame(correlation, join.condition);
    assertSame(other, join.subquery.where);
    assertNull(join.subquery.limit);
    assertTrue(join.subquery.columns.isEmpty());
    assertTrue(errors.isEmpty());
  }

  @Test
  void existsRuleNotFormAndNoMatch() {
    SemiAntiJoinExistsOperator rule = new SemiAntiJoinExistsOperator(null, errors);
    SelectStatement statement = existsStatement(true);
    rule.rewrite(statement, new RewriteContext());
    assertTrue(statement.joins.get(0).anti);
    assertFalse(rule.isApplicable(statement));
    // The IN form is left to the other rule.
    assertFalse(rule.isApplicable(inPart(false).getStatement()));
    assertTrue(errors.isEmpty());
  }
}
