package LorneVo;

/**
 * Receives each row parsed from a service answer; the row is the context's current row.
 */
public interface fff {
  void b(xse context) throws yse;
}
