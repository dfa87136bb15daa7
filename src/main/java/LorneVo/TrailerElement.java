package LorneVo;

/** A message's trailer: an octet string tagged [2], empty unless a TrailerConfig gives its value. */
class TrailerElement extends BerElement {
  public TrailerElement() {
    tag = 0x82;
  }

  public TrailerElement(TrailerConfig config) {
    this();
    value = config.value;
  }
}
