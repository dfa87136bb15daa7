/*
 * Abstract byte sink: a subclass takes amount bytes of data, starting at offset.
 */
package LorneVo;

abstract class ByteWriter
{
  public abstract void write(byte[] data, int offset, int amount)
    throws RuntimeException;
}
