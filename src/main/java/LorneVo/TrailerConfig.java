package LorneVo;

/** Settings for a message trailer: the value it carries. */
class TrailerConfig {
  byte[] value;

  public TrailerConfig(byte[] value) {
    this.value = value;
  }
}
