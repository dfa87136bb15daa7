package LorneVo;

/**
 * The bus a query's messages travel on; handed in by the caller.
 */
public interface MessageBus {
}
