package LorneVo;

/**
 * Errors raised while reading SQL text.
 */
public final class SqlErrors {
    private SqlErrors() {
    }

    public static DriverException syntaxError(String message) {
        return ErrorFactory.create(Facility.CORE, "Syntax error: " + message);
    }
}
