/*
 * Forwards writes to sink unless the store holds an entry for key that is not active. When
 * lookup(key) returns null, the bytes always pass through.
 */
package LorneVo;

final class ConditionalOutputStream extends ByteWriter {
    private final ByteWriter sink;
    private final String key;
    private final EntryStore store;
    
    public ConditionalOutputStream(String key, EntryStore store, ByteWriter sink) {
        this.key = key;
        this.store = store;
        this.sink = sink;
    }
    
    @Override
    public void write(byte[] buffer, int offset, int length)
            throws RuntimeException {
        if(!(store.lookup(key) != null) || store.isActive(key)) {
            sink.write(buffer, offset, length);
        }
    }
}
