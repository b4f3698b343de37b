// Stand-in for Firestore's local write step: the mutations are written to the local store.
package unnamed;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

public final class WriteMutationsTask implements Supplier<Object> {
    private final LocalDataStore localStore;
    private final Set keys;
    private final List mutations;
    private final WriteTime writeTime;

    public WriteMutationsTask(LocalDataStore localStore, Set keys, List mutations, WriteTime writeTime) {
        this.localStore = localStore;
        this.keys = keys;
        this.mutations = mutations;
        this.writeTime = writeTime;
    }

    @Override
    public Object get() {
        return localStore.writeLocally(keys, mutations, writeTime);
    }
}
