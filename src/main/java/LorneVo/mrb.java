package LorneVo;

/**
 * A condition: a WHERE or ON expression that is true or false for a row.
 */
public abstract class mrb extends csb
{
}
