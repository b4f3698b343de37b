// Stand-in for com.google.firebase.FirebaseApp: one app per name.
package com.google.firebase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static final Map<String, FirebaseApp> apps = new HashMap<>();
    public final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    /**
     * An unknown name makes a new app here, where Firebase throws.
     */
    public static synchronized FirebaseApp getInstance(String name) {
        FirebaseApp app = apps.get(name);
        if (app == null) {
            app = new FirebaseApp(name);
            apps.put(name, app);
        }
        return app;
    }
}
