// Stand-in for the optimizer's semi-join rewriter: makes each marked x [NOT] IN (subquery) a semi
// (anti) join on x = the subquery's one column.
package LorneVo;

import java.util.ArrayList;
import java.util.List;

final class SemiJoinRewriter {
    private final SemiJoinMarker previous;
    private final List<Exception> errors;

    SemiJoinRewriter(SemiJoinMarker previous, List<Exception> errors) {
        this.previous = previous;
        this.errors = errors;
    }

    List<SemiJoin> rewrite(QueryNode part) {
        List<SemiJoin> joins = new ArrayList<SemiJoin>();
        for (SubqueryCondition in : previous.mark(part)) {
            if (in.subquery.columns.size() != 1) {
                errors.add(ErrorFactory.create(Facility.CORE, "An IN subquery must select one column."));
                continue;
            }
            joins.add(new SemiJoin(in, new ComparisonCondition(in.left, ComparisonOperator.EQUAL, "=",
                in.subquery.columns.get(0))));
        }
        return joins;
    }
}
