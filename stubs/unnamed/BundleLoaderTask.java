// Stand-in for Firestore's BundleLoader: it collects a bundle's queries and documents, counting progress by document.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BundleLoaderTask {
    private final LocalDataStore localStore;
    private final BundleMetadataInfo metadata;
    private final List<BundleElement> documents = new ArrayList<>();
    private final List<SavedQuery> queries = new ArrayList<>();
    private long bytesLoaded;

    public BundleLoaderTask(LocalDataStore localStore, BundleMetadataInfo metadata) {
        this.localStore = localStore;
        this.metadata = metadata;
    }

    /** Progress after a document; null after a named query, which is no document. */
    public LoadProgress addElement(BundleElement element, long bytes) {
        bytesLoaded += bytes;
        if (element instanceof SavedQuery) {
            queries.add((SavedQuery) element);
            return null;
        }
        documents.add(element);
        return new LoadProgress(documents.size(), metadata.totalDocuments, bytesLoaded, metadata.totalBytes, null, 1);
    }

    public Object applyChanges() {
        return localStore.applyBundledDocuments(documents, queries);
    }
}
