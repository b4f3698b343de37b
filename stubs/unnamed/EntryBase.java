// Stand-in for the base of the entries that may carry an event handler.
package unnamed;

public interface EntryBase {
    EntryEventHandler getEventHandler();
}
