// Stand-in for an entry's event handler.
package unnamed;

public interface EntryEventHandler {
    void handle(EntryEvent event);
}
