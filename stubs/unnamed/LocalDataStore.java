// Stand-in for Firestore's LocalStore: its persistence, and the local operations its tasks run there.
package unnamed;

import java.util.List;
import java.util.Set;

public abstract class LocalDataStore {
    public PersistenceLayer persistence;

    public abstract WriteBatchResult writeLocally(Set keys, List mutations, WriteTime writeTime);

    public abstract boolean hasNewerBundle(BundleMetadataInfo metadata);

    public abstract SavedQuery getNamedQuery(String name);

    public abstract void saveBundle(BundleMetadataInfo metadata);

    public abstract Object applyBundledDocuments(List<BundleElement> documents, List<SavedQuery> queries);
}
