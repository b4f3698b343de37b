// Stand-in for the event handed to a named entry's handler.
package unnamed;

public interface EntryEvent {
}
