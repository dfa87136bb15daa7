package LorneVo;

import java.util.HashMap;
import java.util.Map;

/**
 * A column description: a name and named properties.
 */
public class vmb
{
    private final String name;
    private final Map<String, String> properties = new HashMap<>();

    public vmb(String name)
    {
        this.name = name;
    }

    /** The property's value, or null when the column does not have it. */
    public String a(String property)
    {
        return properties.get(property);
    }

    public String g()
    {
        return name;
    }

    public void setProperty(String property, String value)
    {
        properties.put(property, value);
    }
}
