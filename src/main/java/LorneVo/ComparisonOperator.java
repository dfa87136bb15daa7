package LorneVo;

/**
 * The operator of a comparison condition.
 */
public enum ComparisonOperator {
  IS,
  EQUAL
}
