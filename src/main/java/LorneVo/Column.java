package LorneVo;

/**
 * A column named by a statement.
 */
public class Column {
  private final String name;

  public Column(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
