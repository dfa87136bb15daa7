package LorneVo;

/** Reads a list (a BER SEQUENCE) item by item. */
class ItemReader extends EntryReader {
  public ItemReader(byte[] data) {
    super(data);
  }

  public void beginList() {
    beginRead(0x30);
  }

  public boolean hasNext() {
    return hasMore();
  }

  public void endList() {
    endRead();
  }
}
