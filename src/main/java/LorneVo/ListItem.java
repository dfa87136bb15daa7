package LorneVo;

/** One item of a list: an octet string. */
class ListItem {
  public byte[] value;

  public void read(ItemReader reader) {
    value = reader.readValue(0x04);
  }
}
