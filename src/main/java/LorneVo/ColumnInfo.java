package LorneVo;

/**
 * A column of rows sent to or written back from the service: its name and data type.
 */
public class ColumnInfo {
  private final String name;
  private final String type;

  public ColumnInfo(String name, String type) {
    this.name = name;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }
}
