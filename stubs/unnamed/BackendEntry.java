// Stand-in for the transport runtime's TransportBackend.
package unnamed;

public interface BackendEntry {
}
