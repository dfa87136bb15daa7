// Stand-in for the optimizer's semi-join marking pass: picks out the where terms of a query part
// that the kind's rewrite replaces (for SemiAntiJoinIN: x [NOT] IN (subquery)).
package LorneVo;

import java.util.ArrayList;
import java.util.List;

final class SemiJoinMarker {
    private final OptimizationKind kind;

    /** previous: the pass before this one; the marker comes first, so there is none. */
    SemiJoinMarker(OptimizationKind kind, Object previous, List<Exception> errors) {
        this.kind = kind;
    }

    List<SubqueryCondition> mark(QueryNode part) {
        List<SubqueryCondition> marked = new ArrayList<SubqueryCondition>();
        for (Condition term : part.getStatement().whereTerms()) {
            if (kind == OptimizationKind.SemiAntiJoinIN && term instanceof SubqueryCondition
                    && ((SubqueryCondition) term).left != null) {
                marked.add((SubqueryCondition) term);
            }
        }
        return marked;
    }
}
