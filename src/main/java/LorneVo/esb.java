package LorneVo;

/**
 * A function call: its name (c()) and its arguments.
 */
public class esb extends drb
{
    private final crb<csb> arguments;

    public esb(String name, csb... arguments)
    {
        super(name, name);
        this.arguments = new crb<>(arguments);
    }

    public crb<csb> o()
    {
        return arguments;
    }
}
