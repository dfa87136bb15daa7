package LorneVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * SELECT columns FROM table WHERE where LIMIT limit, with the semi and anti joins rewrites add.
 * A null limit means none.
 */
public class SelectStatement extends SqlStatement {
    public final String table;
    public final List<Expression> columns = new ArrayList<Expression>();
    public Condition where;
    public Integer limit;
    public final List<SemiJoin> joins = new ArrayList<SemiJoin>();

    public SelectStatement(String table, Condition where, Expression... columns) {
        this.table = table;
        this.where = where;
        for (Expression column : columns) {
            this.columns.add(column);
        }
    }

    /** The terms the where joins with AND, in order; none without a where. */
    public List<Condition> whereTerms() {
        List<Condition> terms = new ArrayList<Condition>();
        addTerms(where, terms);
        return terms;
    }

    /** Drops the given terms from the where and joins the rest with AND again. */
    public void removeWhereTerms(Collection<? extends Condition> removed) {
        if (removed.isEmpty()) {
            return;
        }
        Condition rest = null;
        for (Condition term : whereTerms()) {
            if (!removed.contains(term)) {
                rest = rest == null ? term : new LogicalCondition(rest, "AND", term);
            }
        }
        where = rest;
    }

    private static void addTerms(Condition condition, List<Condition> terms) {
        if (condition instanceof LogicalCondition) {
            LogicalCondition logical = (LogicalCondition) condition;
            if ("AND".equalsIgnoreCase(logical.getOperator()) && logical.getLeft() instanceof Condition
                    && logical.getRight() instanceof Condition) {
                addTerms((Condition) logical.getLeft(), terms);
                addTerms((Condition) logical.getRight(), terms);
                return;
            }
        }
        if (condition != null) {
            terms.add(condition);
        }
    }
}
