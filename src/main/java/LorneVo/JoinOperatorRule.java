package LorneVo;

import java.util.List;

/**
 * A rewrite rule over the statement of a plan operator (node): isApplicable tells whether the
 * statement holds what the rule rewrites, rewrite rewrites it. Failures go into errors.
 */
public abstract class JoinOperatorRule {
    protected final JoinKind kind;
    protected final QueryNode node;
    protected final List<Exception> errors;

    protected JoinOperatorRule(JoinKind kind, QueryNode node, List<Exception> errors) {
        this.kind = kind;
        this.node = node;
        this.errors = errors;
    }

    public abstract void rewrite(SqlStatement statement, RewriteContext context);

    protected abstract boolean isApplicable(SqlStatement statement);
}
