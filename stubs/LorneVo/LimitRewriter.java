// Stand-in for the optimizer's LIMIT rewriter: drops the LIMIT of each subquery a join now reads.
package LorneVo;

import java.util.List;

final class LimitRewriter {
    private final JoinConditionRewriter previous;

    LimitRewriter(JoinConditionRewriter previous, List<Exception> errors) {
        this.previous = previous;
    }

    List<SemiJoin> rewrite(SelectStatement statement) {
        List<SemiJoin> joins = previous.rewrite(statement);
        for (SemiJoin join : joins) {
            join.subquery.limit = null;
        }
        return joins;
    }
}
