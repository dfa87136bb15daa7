package LorneVo;

/**
 * Handed in: the rows a batch job sends, read one at a time.
 */
public interface RowReader {
  /** Moves to the next row; false when there is none. */
  boolean next();

  /** The current row's value at the column index. */
  String getValue(int columnIndex);

  int getColumnIndex(String columnName);

  /** How many rows the reader holds in all. */
  int getRowCount();
}
