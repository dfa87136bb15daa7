// Stand-in for the optimizer's filter rewriter: runs the steps, then drops from the statement's
// where the terms the new joins replace and adds the joins to the statement.
package LorneVo;

import java.util.ArrayList;
import java.util.List;

final class FilterRewriter {
    private final ProjectionRewriter previous;

    FilterRewriter(ProjectionRewriter previous, List<Exception> errors) {
        this.previous = previous;
    }

    void apply(SelectStatement statement, QueryNode node, RewriteContext context) {
        List<SemiJoin> joins = previous.rewrite(statement);
        List<Condition> replaced = new ArrayList<Condition>();
        for (SemiJoin join : joins) {
            replaced.add(join.source);
        }
        statement.removeWhereTerms(replaced);
        statement.joins.addAll(joins);
    }
}
