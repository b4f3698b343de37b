// Stand-in for the Firebase callTask supplier: the work that starts a Task.
package unnamed;

public interface TaskSupplier {
    Object call() throws Exception;
}
