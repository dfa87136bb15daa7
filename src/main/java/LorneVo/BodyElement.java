package LorneVo;

/** A message's body: an octet string tagged [1]. */
class BodyElement extends BerElement {
  public BodyElement() {
    tag = 0x81;
  }
}
