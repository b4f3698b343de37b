// Stand-in for Firestore's persistent cache index manager and the client parts it reaches (sync engine, local store, queue).
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CacheIndexManager {
    public SyncCoordinator syncEngine;
    public LocalDataStore localStore;
    public final Scheduler scheduler = new Scheduler();
    public boolean autoIndexing;
    public volatile boolean terminated;

    public void setAutoIndexing(boolean enabled) {
        autoIndexing = enabled;
    }

    public void ensureNotTerminated() {
        if (terminated) {
            throw new IllegalStateException("The client has already been terminated");
        }
    }

    /** The client's serial queue: tasks run one at a time, in the order they came. */
    public static final class Scheduler {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void enqueue(Runnable task) {
            executor.execute(task);
        }
    }
}
