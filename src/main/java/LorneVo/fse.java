package LorneVo;

/**
 * Character set names of the server-style session.
 */
public class fse
{
    /** The default character set name. */
    public static final String c = "utf8";
}
