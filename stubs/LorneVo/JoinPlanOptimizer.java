// Stand-in for the optimizer's join planner: runs the steps on a query part, then on the
// subqueries of the joins they added.
package LorneVo;

import java.util.List;

final class JoinPlanOptimizer {
    private final JoinPushdown previous;

    JoinPlanOptimizer(JoinPushdown previous, List<Exception> errors) {
        this.previous = previous;
    }

    void optimize(QueryNode part, MetadataCache cache, VariableScope vars) {
        for (SemiJoin join : previous.push(part)) {
            optimize(new QueryNode(join.subquery), cache, vars);
        }
    }
}
