// Stand-in for the transport library's backend registry.
package unnamed;

public interface Scheduler {
}
