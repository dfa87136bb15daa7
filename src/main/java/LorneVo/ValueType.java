package LorneVo;

/**
 * The type of a constant value.
 */
public enum ValueType {
  BOOLEAN
}
