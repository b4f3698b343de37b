/*
 * Callback interface for handling an indexed entry with details, releasing an entry and clearing.
 */
package unnamed;

public interface ServiceCallback {
    void clear();

    void handle(int index, Entry entry, Details details);

    void release(Entry entry);
}
