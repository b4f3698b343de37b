// Stand-in for Firestore's Persistence: tasks run in a named transaction.
package unnamed;

import java.util.function.Supplier;

public interface PersistenceLayer {
    Object runForResult(String action, Supplier<?> task);

    void run(String action, Runnable task);
}
