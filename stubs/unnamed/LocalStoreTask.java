// Stand-in for Firestore's local-store lookups: kind 1 asks for a newer bundle, kind 2 for a named query.
package unnamed;

import java.util.function.Supplier;

public final class LocalStoreTask implements Supplier<Object> {
    private final int kind;
    private final LocalDataStore localStore;
    private final Object argument;

    public LocalStoreTask(int kind, LocalDataStore localStore, Object argument) {
        this.kind = kind;
        this.localStore = localStore;
        this.argument = argument;
    }

    @Override
    public Object get() {
        if (kind == 1) {
            return localStore.hasNewerBundle((BundleMetadataInfo) argument);
        }
        return localStore.getNamedQuery((String) argument);
    }
}
