// Stand-in for the transport library's work scheduler.
package unnamed;

public interface WorkScheduler {
}
