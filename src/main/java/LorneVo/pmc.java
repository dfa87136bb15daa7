package LorneVo;

/**
 * Packet limits of the server-style session.
 */
public class pmc
{
    /** The largest packet allowed, in bytes (4 MB). */
    public static final int a = 4 * 1024 * 1024;
}
