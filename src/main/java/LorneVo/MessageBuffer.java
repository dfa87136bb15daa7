package LorneVo;

/**
 * Where a query's messages are kept; handed in by the caller.
 */
public interface MessageBuffer {
}
