package LorneVo;

/**
 * A literal value, as a select item or as an operand.
 */
public class orb extends drb
{
    private final String text;

    public orb(String text)
    {
        super(text, text);
        this.text = text;
    }

    @Override
    public String a(String whenNoText)
    {
        return text;
    }
}
