package LorneVo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What is known about function names.
 */
public class lub
{
    private static final Set<String> AGGREGATES = new HashSet<>(Arrays.asList(
        "MIN", "MAX", "AVG", "SUM", "COUNT", "COUNT_BIG", "STDEV", "STDEVP", "VAR", "VARP"));

    private static final Set<String> NON_DETERMINISTIC = new HashSet<>(Arrays.asList(
        "RAND", "RANDOM", "NEWID", "UUID", "NOW", "GETDATE", "GETUTCDATE", "SYSDATE", "CURDATE",
        "CURTIME", "CURRENT_DATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "UTC_TIMESTAMP"));

    /** Whether the name is an aggregate function, in any case. */
    public static boolean h(String functionName)
    {
        return functionName != null && AGGREGATES.contains(functionName.toUpperCase());
    }

    /** Whether the function gives the same result for the same arguments every time. */
    public static boolean i(String functionName)
    {
        return functionName == null || !NON_DETERMINISTIC.contains(functionName.toUpperCase());
    }

    /** Whether the select item is a call of a non-deterministic function. */
    public static boolean a(drb item)
    {
        return item instanceof esb && !i(item.c());
    }
}
