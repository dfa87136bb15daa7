package LorneVo;

/**
 * A connection of the driver, as plan steps receive it.
 */
public interface DriverConnection {
}
