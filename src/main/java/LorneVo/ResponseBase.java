package LorneVo;

/**
 * Base of the service responses; a copy is made with clone.
 */
public class ResponseBase implements Cloneable {
  @Override
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
