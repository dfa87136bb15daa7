package LorneVo;

/**
 * A query part of a plan: the select statement it runs.
 */
public class QueryNode extends PlanNode {
    private final SelectStatement statement;

    public QueryNode(SelectStatement statement) {
        this.statement = statement;
    }

    public SelectStatement getStatement() {
        return statement;
    }
}
