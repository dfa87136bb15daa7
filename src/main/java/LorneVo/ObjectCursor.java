package LorneVo;

/**
 * Walks a sequence one object at a time.
 */
interface ObjectCursor {
  boolean advance();

  Object getCurrent();
}
