package LorneVo;

/**
 * Handed in by the caller: receives an error chain's message, then each entry, newest first.
 */
public interface ErrorWriter {
  void writeMessage(String message) throws Exception;

  void writeEntry(String facility, int code, String message, String source, String location)
      throws Exception;
}
