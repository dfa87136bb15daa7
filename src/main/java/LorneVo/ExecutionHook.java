/*
 * Two-method hook: reset(), and execute(enb), which returns an Object.
 */
package LorneVo;

public interface ExecutionHook {
    public void reset();
    public Object execute(enb context);
}
