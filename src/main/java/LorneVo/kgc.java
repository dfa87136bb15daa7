package LorneVo;

/**
 * The connection side of a session: hears each session variable that is set.
 */
public interface kgc
{
    void a(String name, String value);
}
