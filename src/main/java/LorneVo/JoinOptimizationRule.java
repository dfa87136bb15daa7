package LorneVo;

import java.util.List;

/**
 * An optimizer rule over a plan part: canApply tells whether the part holds what the rule
 * rewrites, apply rewrites it. Failures go into errors.
 */
public abstract class JoinOptimizationRule {
    protected final OptimizationKind kind;
    protected final MetadataCache cache;
    protected final List<Exception> errors;

    protected JoinOptimizationRule(OptimizationKind kind, MetadataCache cache, List<Exception> errors) {
        this.kind = kind;
        this.cache = cache;
        this.errors = errors;
    }

    public abstract void apply(PlanNode part, VariableScope vars);

    protected abstract boolean canApply(PlanNode part);
}
