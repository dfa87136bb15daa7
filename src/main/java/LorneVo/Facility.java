package LorneVo;

/**
 * The part of the driver an error entry comes from.
 */
public enum Facility {
  CORE
}
