package LorneVo;

/**
 * A parsed statement's plan. Only passed along here; its parsing comes with query execution.
 */
public class QueryPlan {
}
