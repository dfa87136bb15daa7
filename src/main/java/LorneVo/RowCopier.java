package LorneVo;

/**
 * Copies every value of one row into another.
 */
public final class RowCopier {
  private RowCopier() {
  }

  public static void copy(ResultRow from, ResultRow to) throws DataException {
    Util.copyRecord(from, to, true);
  }
}
