package LorneVo;

/**
 * Typed connection options, read through ConnectionSettings.getOption under their own names.
 */
public enum ConnectionOption {
  PageBufferMaxPages
}
