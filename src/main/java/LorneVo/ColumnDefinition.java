package LorneVo;

/**
 * A column of a table definition.
 */
public class ColumnDefinition {
    public String name;
    public String typeName;
    public String length;
    public String precision;
    public boolean primaryKey;
    public boolean nullable = true;
    public String defaultValue;
}
