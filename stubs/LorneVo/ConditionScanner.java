// Stand-in for the optimizer's condition scanner: tells whether a query part's where holds an
// x [NOT] IN (subquery) term that a semi or anti join can replace.
package LorneVo;

final class ConditionScanner {
    private boolean supported;

    void scan(PlanNode part) throws DriverException {
        if (!(part instanceof QueryNode)) {
            throw ErrorFactory.create(Facility.CORE, "Not a query part: " + part);
        }
        for (Condition term : ((QueryNode) part).getStatement().whereTerms()) {
            if (term instanceof SubqueryCondition && ((SubqueryCondition) term).left != null) {
                supported = true;
            }
        }
    }

    boolean isSupported() {
        return supported;
    }
}
