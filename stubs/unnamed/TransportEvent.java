// Stand-in for the transport runtime's EventInternal.
package unnamed;

public interface TransportEvent {
}
