// Stand-in for Firestore's save-bundle step; kind 1 saves the bundle's metadata.
package unnamed;

public final class SaveBundleTask implements Runnable {
    private final int kind;
    private final LocalDataStore localStore;
    private final BundleMetadataInfo metadata;

    public SaveBundleTask(int kind, LocalDataStore localStore, BundleMetadataInfo metadata) {
        this.kind = kind;
        this.localStore = localStore;
        this.metadata = metadata;
    }

    @Override
    public void run() {
        if (kind == 1) {
            localStore.saveBundle(metadata);
        }
    }
}
