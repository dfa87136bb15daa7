package LorneVo;

/**
 * A command sent to the driver, holding its parsed statement.
 */
public class mtb {
  private final hsb statement;

  public mtb(hsb statement) {
    this.statement = statement;
  }

  public hsb z() {
    return statement;
  }
}
