// Stand-in for the Firestore client's queued index task (kind 3: delete all field indexes).
package unnamed;

public final class RunnableTask implements Runnable {
    public final CacheIndexManager manager;
    public final int kind;

    public RunnableTask(CacheIndexManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The stand-in index manager keeps no field indexes, so there are none to delete.
        manager.ensureNotTerminated();
    }
}
