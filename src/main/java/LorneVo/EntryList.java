/*
 * Holds an ordered list of NamedEntry objects tagged with a version, which defaults to 0x31. read
 * replaces the list with entries pulled from an EntryReader until it reports no more. write emits
 * them in order between beginWrite and endWrite, using the same version. Entries can also be built
 * one at a time: beginEntry returns a fresh EntryWriter, and endEntry turns its bytes into the
 * pending entry's data and appends that entry.
 */
package LorneVo;

import java.util.Vector;

class EntryList {
  private Vector<NamedEntry> entries;

  public int version = 0x31;

  private EntryWriter writer = null;
  private NamedEntry   currentEntry = null;

  public EntryList() {
    this(0x31);
  }

  public EntryList(int defaultVersion) {
    this.entries = new Vector();
    this.version = defaultVersion;
  }

  public void read(EntryReader reader) {
    entries.clear();

    reader.beginRead(this.version);

    while (reader.hasMore())
    {
      NamedEntry entry = new NamedEntry();
      entry.read(reader);
      this.entries.add(entry);
    }
    reader.endRead();
  }

  public void write(EntryWriter output) {
    output.beginWrite(this.version);

    int entryCount = this.entries.size();
    for (int i = 0; i < entryCount; i++)
    {
      NamedEntry entry = this.entries.get(i);
      entry.write(output);
    }

    output.endWrite();
  }

  /**
   * Linear search. With duplicate names the earliest added entry wins, and null means no match.
   */
  public NamedEntry findEntry(String name) {
    int  entryCount = this.entries.size();
    for (int i = 0; i < entryCount; i++)
    {
      NamedEntry entry = this.entries.get(i);
      if (entry.name.equals(name))
      {
        return entry;
      }
    }

    return null;
  }

  public boolean hasEntry(String name) {
    return findEntry(name) != null;
  }

  public void addEntry(String entryName, byte[] buffer) {
    NamedEntry entry = new NamedEntry();
    entry.name = entryName;
    entry.data.add(buffer);
    this.entries.add(entry);
  }

  /**
   * Only references are copied, so both lists share the same NamedEntry objects afterwards.
   */
  public void copyFrom(EntryList list) {
    this.version = list.version;
    entries.clear();
    entries.addAll(list.entries);
  }

  public EntryWriter beginEntry(String entryName) {
    this.currentEntry = new NamedEntry();
    this.currentEntry.name = entryName;
    this.writer = new EntryWriter();
    return this.writer;
  }

  /**
   * Does nothing unless beginEntry ran since the last endEntry. A second beginEntry before
   * endEntry discards the first pending entry.
   */
  public void endEntry() {
    if ((this.writer != null) && (this.currentEntry != null))
    {
      this.currentEntry.data.add(this.writer.toByteArray());
      this.entries.add(this.currentEntry);
      this.writer = null;
      this.currentEntry = null;
    }
  }

  public byte[] toBytes() {
    EntryWriter result = new EntryWriter();
    write(result);
    return result.toByteArray();
  }
}
