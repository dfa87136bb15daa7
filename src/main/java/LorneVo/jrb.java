package LorneVo;

/**
 * A logical condition: left AND right, or left OR right.
 */
public class jrb extends mrb {
  private final csb left;
  private final rsb operator;
  private final csb right;

  public jrb(csb left, rsb operator, csb right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public rsb e() {
    return operator;
  }

  public csb c() {
    return left;
  }

  public csb d() {
    return right;
  }
}
