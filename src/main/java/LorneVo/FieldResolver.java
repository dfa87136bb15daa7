package LorneVo;

/**
 * Handed in: finds the table field behind a column name.
 */
public interface FieldResolver {
  FieldInfo resolve(String columnName) throws DataException;
}
