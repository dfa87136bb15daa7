package LorneVo;

/**
 * The source of one result column: its description and its values per row.
 */
public interface lfc
{
    /** Whether the column is computed rather than read from a table. */
    boolean a();

    Object a(tob row, int columnIndex) throws Exception;

    /** The value of the row as text. */
    String a(tob row) throws Exception;

    /** The column description. */
    vmb b();
}
