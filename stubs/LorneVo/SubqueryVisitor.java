// Stand-in for the statement visitor that finds subqueries: tells whether a select statement's
// where holds a [NOT] EXISTS (subquery) term.
package LorneVo;

final class SubqueryVisitor {
    private boolean match;

    void visit(SqlStatement statement) throws DriverException {
        if (!(statement instanceof SelectStatement)) {
            throw ErrorFactory.create(Facility.CORE, "Not a select statement: " + statement);
        }
        for (Condition term : ((SelectStatement) statement).whereTerms()) {
            if (term instanceof SubqueryCondition && ((SubqueryCondition) term).left == null) {
                match = true;
            }
        }
    }

    boolean hasMatch() {
        return match;
    }
}
