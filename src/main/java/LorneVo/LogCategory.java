package LorneVo;

/**
 * A named kind of diagnostic log output.
 */
public final class LogCategory {
  private final String name;

  public LogCategory(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
