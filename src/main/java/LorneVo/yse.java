package LorneVo;

/**
 * The checked error of the query layer: a value that does not convert, or a statement the
 * driver cannot run.
 */
public class yse extends Exception
{
    public yse(String message)
    {
        super(message);
    }

    public yse(String message, Throwable cause)
    {
        super(message, cause);
    }
}
