// Stand-in for Firestore's settings: the cache settings, and the persistence used without them.
package unnamed;

public final class FirestoreSettings {
    public PersistenceSetting cacheSettings;
    public boolean memoryDefault;
}
