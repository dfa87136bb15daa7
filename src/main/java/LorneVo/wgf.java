package LorneVo;

/**
 * Log categories.
 */
public enum wgf {
  ak
}
