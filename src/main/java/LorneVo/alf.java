package LorneVo;

/**
 * A statement the driver runs itself, such as GETDELETED.
 */
public interface alf {
  void a(swb connection, mtb command, jff query) throws yse;
}
