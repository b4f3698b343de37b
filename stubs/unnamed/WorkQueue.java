// Stand-in for the transport runtime's work executor.
package unnamed;

public interface WorkQueue {
}
