package LorneVo;

/**
 * A query being run, with its context.
 */
public class jff {
  private final xse context;

  public jff(xse context) {
    this.context = context;
  }

  public xse a() {
    return context;
  }
}
