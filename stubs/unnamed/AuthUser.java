// Stand-in for FirebaseUser.
package unnamed;

public interface AuthUser {
}
