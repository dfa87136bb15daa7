package LorneVo;

/**
 * The context an ExecutionHook is run with.
 */
public class enb {
}
