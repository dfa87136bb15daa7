// Stand-in for the optimizer's join pushdown: puts the rewritten joins into the query part's
// statement and drops the where terms they replace.
package LorneVo;

import java.util.ArrayList;
import java.util.List;

final class JoinPushdown {
    private final SemiJoinRewriter previous;

    JoinPushdown(SemiJoinRewriter previous, List<Exception> errors) {
        this.previous = previous;
    }

    List<SemiJoin> push(QueryNode part) {
        List<SemiJoin> joins = previous.rewrite(part);
        List<Condition> replaced = new ArrayList<Condition>();
        for (SemiJoin join : joins) {
            replaced.add(join.source);
        }
        part.getStatement().removeWhereTerms(replaced);
        part.getStatement().joins.addAll(joins);
        return joins;
    }
}
