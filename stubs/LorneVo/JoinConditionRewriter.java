// Stand-in for the rewriter that finds a join condition: for each [NOT] EXISTS (subquery) term of
// a statement's where, takes the subquery's correlated equality (a column of the statement's
// table = a column of the subquery's) out of its where as the condition of a semi (anti) join.
package LorneVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class JoinConditionRewriter {
    private final JoinKind kind;
    private final List<Exception> errors;

    /** previous: the step before this one; the rewriter comes first, so there is none. */
    JoinConditionRewriter(JoinKind kind, Object previous, List<Exception> errors) {
        this.kind = kind;
        this.errors = errors;
    }

    List<SemiJoin> rewrite(SelectStatement statement) {
        List<SemiJoin> joins = new ArrayList<SemiJoin>();
        for (Condition term : statement.whereTerms()) {
            if (kind != JoinKind.SemiAntiJoinEXISTS || !(term instanceof SubqueryCondition)
                    || ((SubqueryCondition) term).left != null) {
                continue;
            }
            SubqueryCondition exists = (SubqueryCondition) term;
            Condition equality = findCorrelation(statement.table, exists.subquery);
            if (equality == null) {
                errors.add(ErrorFactory.create(Facility.CORE, "The EXISTS subquery has no correlated equality."));
                continue;
            }
            exists.subquery.removeWhereTerms(Collections.singletonList(equality));
            joins.add(new SemiJoin(exists, equality));
        }
        return joins;
    }

    private static Condition findCorrelation(String outerTable, SelectStatement subquery) {
        for (Condition term : subquery.whereTerms()) {
            if (term instanceof ComparisonCondition) {
                ComparisonCondition comparison = (ComparisonCondition) term;
                if (comparison.getOperator() == ComparisonOperator.EQUAL
                        && (joins(comparison.getLeft(), outerTable, comparison.getRight(), subquery.table)
                            || joins(comparison.getRight(), outerTable, comparison.getLeft(), subquery.table))) {
                    return comparison;
                }
            }
        }
        return null;
    }

    private static boolean joins(Expression outer, String outerTable, Expression inner, String innerTable) {
        return outer instanceof ColumnReference && inner instanceof ColumnReference
            && Util.equalsIgnoreCase(((ColumnReference) outer).table, outerTable)
            && Util.equalsIgnoreCase(((ColumnReference) inner).table, innerTable);
    }
}
