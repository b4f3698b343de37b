// Stand-in for a library interface: something whose parsed state can be dropped.
package unnamed;

public interface Resettable {
    void reset();
}
