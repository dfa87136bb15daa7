package LorneVo;

/**
 * Where a plan step may put result rows for the next step; handed in by the caller.
 */
public interface ResultBuffer {
}
