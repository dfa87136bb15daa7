package LorneVo;

/**
 * A data type as written: its name and the arguments in its parentheses.
 */
public class DataTypeSpec {
    private final String name;
    private final String[] arguments;

    public DataTypeSpec(String name, String[] arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    public String getName() {
        return name;
    }

    public String[] getArguments() {
        return arguments;
    }
}
