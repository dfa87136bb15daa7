package LorneVo;

/**
 * Handed in by the caller: the entries that ConditionalOutputStream consults.
 */
interface EntryStore {
  /** The key's entry, or null when the store has none. */
  Object lookup(String key);

  boolean isActive(String key);
}
