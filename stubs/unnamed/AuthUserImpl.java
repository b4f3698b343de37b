// Stand-in for FirebaseUser's implementation: the app it belongs to.
package unnamed;

public final class AuthUserImpl implements AuthUser {
    public String appName;
}
