/*
 * Wraps an Iterator as an ObjectCursor: advance caches the next element for getCurrent, which is
 * null before the first advance and keeps the last element after exhaustion.
 */
package LorneVo;

import java.util.Iterator;

class IteratorCursor
  implements ObjectCursor
{
  private Iterator iterator = null;
  private Object   current = null;

  IteratorCursor(Iterator iterator) {
    this.iterator = iterator;
  }

  @Override
  public boolean advance()
  {
    if (!this.iterator.hasNext())
    {
      return false;
    }

    this.current = this.iterator.next();
    return true;
  }

  @Override
  public Object getCurrent()
  {
    return this.current;
  }
}
