package LorneVo;

/**
 * Handed in by the caller: a log that can be enabled per level and category.
 */
public interface DiagnosticLogger {
  boolean isEnabled(int level, LogCategory category);

  void log(int level, LogCategory category, String message);
}
