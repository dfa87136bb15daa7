package LorneVo;

/** A message's header: an octet string tagged [0]. */
class HeaderElement extends BerElement {
  public HeaderElement() {
    tag = 0x80;
  }
}
