package LorneVo;

/**
 * The operator of a logical condition.
 */
public enum rsb {
  And, Or
}
