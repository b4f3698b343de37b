// Stand-in for Firestore's User.
package unnamed;

public interface UserKey {
}
