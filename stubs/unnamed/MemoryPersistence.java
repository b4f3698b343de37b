// Stand-in for Firestore's memory cache settings.
package unnamed;

public class MemoryPersistence extends PersistenceSetting {
}
