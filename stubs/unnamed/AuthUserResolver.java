// Stand-in for the auth plugin's current-user lookup for an app.
package unnamed;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthUserResolver {
    private AuthUserResolver() {
    }

    public static AuthUser currentUser(AuthRequest request) {
        return FirebaseAuth.getInstance(AppLookup.getApp(request.appName)).getCurrentUser();
    }
}
