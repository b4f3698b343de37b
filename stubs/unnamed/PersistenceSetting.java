// Stand-in for Firestore's local cache settings.
package unnamed;

public class PersistenceSetting {
}
