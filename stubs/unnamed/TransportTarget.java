// Stand-in for the transport runtime's TransportContext: the backend it goes to.
package unnamed;

public final class TransportTarget {
    public String backendName;
}
