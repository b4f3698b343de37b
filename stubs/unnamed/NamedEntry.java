// Stand-in for an entry looked up by its name.
package unnamed;

public interface NamedEntry extends EntryBase {
    String getName();
}
