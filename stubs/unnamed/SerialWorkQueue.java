// Stand-in for the transport runtime's SafeLoggingExecutor: tasks in submission order.
package unnamed;

public interface SerialWorkQueue extends WorkQueue {
    void submit(Runnable task);
}
