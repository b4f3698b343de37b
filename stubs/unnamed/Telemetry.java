// Stand-in for the transport library's client health metrics store.
package unnamed;

public interface Telemetry {
}
