// Stand-in for the Firestore plugin's instance cache: one Firestore per app and database.
package unnamed;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

public final class FirestoreAccess {
    public static final HashMap<String, FirebaseFirestore> registry = new HashMap<>();

    private FirestoreAccess() {
    }

    public static FirebaseFirestore getFirestore(FirestoreProvider provider) {
        String key = provider.appName + "|" + provider.databaseURL;
        synchronized (registry) {
            FirebaseFirestore firestore = registry.get(key);
            if (firestore == null) {
                // A fresh instance tied to no app or database, unlike the plugin's
                // FirebaseFirestore.getInstance.
                firestore = new FirebaseFirestore();
                registry.put(key, firestore);
            }
            return firestore;
        }
    }
}
