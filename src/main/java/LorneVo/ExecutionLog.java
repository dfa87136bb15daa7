package LorneVo;

/**
 * The log a plan's execution writes to; handed in by the caller.
 */
public interface ExecutionLog {
}
