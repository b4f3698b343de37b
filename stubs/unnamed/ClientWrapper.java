// Stand-in for Firestore's client provider: it builds the client's index manager on first use.
package unnamed;

public final class ClientWrapper {
    public Object indexManager;

    public synchronized void ensureConfigured() {
        if (indexManager == null) {
            indexManager = new CacheIndexManager();
        }
    }
}
