package LorneVo;

/**
 * The state of one statement rewrite; the join rules only hand it on.
 */
public class RewriteContext {
}
