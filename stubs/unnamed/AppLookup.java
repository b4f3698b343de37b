// Stand-in for the Firebase plugins' app lookup by name.
package unnamed;

import com.google.firebase.FirebaseApp;

public final class AppLookup {
    private AppLookup() {
    }

    public static FirebaseApp getApp(String name) {
        return FirebaseApp.getInstance(name);
    }
}
