package LorneVo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list of query parts (select items, group-by expressions, function arguments, tables).
 */
public class crb<T> extends ArrayList<T>
{
    @SafeVarargs
    public crb(T... items)
    {
        super(Arrays.asList(items));
    }
}
