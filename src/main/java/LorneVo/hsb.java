package LorneVo;

/**
 * A parsed statement on one table: the table name and the WHERE condition (null when none).
 */
public class hsb {
  private final String tableName;
  private final mrb where;

  public hsb(String tableName, mrb where) {
    this.tableName = tableName;
    this.where = where;
  }

  public String F() {
    return tableName;
  }

  public mrb ad_() {
    return where;
  }
}
