/*
 * An optimization rule for IN-based semi and anti joins. canApply runs a ConditionScanner over the
 * plan part and reports whether it found the part supported, adding any scan exception to the
 * shared errors list. apply chains four visitors, each wrapping the previous one, and runs the
 * outermost optimizer over the part as a QueryNode.
 */
package LorneVo;

import java.util.List;

final class SemiAntiJoinInVisitor extends JoinOptimizationRule {
    public SemiAntiJoinInVisitor(MetadataCache vcache, List<Exception> l) {
        super(OptimizationKind.SemiAntiJoinIN, vcache, l);
    }
    
    @Override
    public void apply(PlanNode part, VariableScope vars) {
        // Chain the semi-join/anti-join visitors
        SemiJoinMarker step1Vis = new SemiJoinMarker(
            OptimizationKind.SemiAntiJoinIN, null, errors);
        
        SemiJoinRewriter step2Vis = new SemiJoinRewriter(step1Vis, errors);
        
        JoinPushdown step3Vis = new JoinPushdown(step2Vis, errors);
        
        JoinPlanOptimizer vis = new JoinPlanOptimizer(step3Vis, errors);

        vis.optimize((QueryNode)part, cache, vars);
    }
    
    @Override
    protected boolean canApply(PlanNode part) {
        ConditionScanner conditionCVis = new ConditionScanner();
        
        try {
            conditionCVis.scan(part);
        } catch(Exception e) {
            // The exception is recorded rather than thrown, and the result still comes from
            // whatever the scanner reached.
            errors.add(e);
        }
        
        return conditionCVis.isSupported();
    }
}
