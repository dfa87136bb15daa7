// Stand-in for the optimizer's projection rewriter: drops the select list of each subquery a join
// now reads, since a semi or anti join reads no column of it.
package LorneVo;

import java.util.List;

final class ProjectionRewriter {
    private final LimitRewriter previous;

    ProjectionRewriter(LimitRewriter previous, List<Exception> errors) {
        this.previous = previous;
    }

    List<SemiJoin> rewrite(SelectStatement statement) {
        List<SemiJoin> joins = previous.rewrite(statement);
        for (SemiJoin join : joins) {
            join.subquery.columns.clear();
        }
        return joins;
    }
}
