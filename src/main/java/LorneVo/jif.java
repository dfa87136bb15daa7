package LorneVo;

/**
 * Small text helpers: comparison ignoring case, emptiness, and conversion to int and boolean.
 */
public class jif
{
    /** Equal ignoring case; two nulls are equal, a null and a text are not. */
    public static boolean n(String first, String second)
    {
        if (first == null || second == null)
            return first == second;
        return first.equalsIgnoreCase(second);
    }

    /** Null or empty. */
    public static boolean H(String text)
    {
        return text == null || text.isEmpty();
    }

    /** The text without surrounding blanks; null gives an empty text. */
    public static String E(String text)
    {
        return text == null ? "" : text.trim();
    }

    /** The text as an int, or defaultValue for null or empty text. */
    public static int a(String text, int defaultValue) throws yse
    {
        if (H(E(text)))
            return defaultValue;
        try
        {
            return Integer.parseInt(E(text));
        }
        catch (NumberFormatException e)
        {
            throw new yse("'" + text + "' is not a whole number.", e);
        }
    }

    /**
     * The text as a boolean (TRUE/FALSE, ON/OFF, YES/NO, 1/0, any case), or defaultValue for null
     * or empty text.
     */
    public static boolean c(String text, boolean defaultValue) throws yse
    {
        String value = E(text).toUpperCase();
        if (value.isEmpty())
            return defaultValue;
        switch (value)
        {
            case "TRUE": case "ON": case "YES": case "1":
                return true;
            case "FALSE": case "OFF": case "NO": case "0":
                return false;
            default:
                throw new yse("'" + text + "' is not a boolean value.");
        }
    }
}
