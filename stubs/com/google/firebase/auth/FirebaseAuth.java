// Stand-in for com.google.firebase.auth.FirebaseAuth: one per app, with its signed-in user; no token service is in this build.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

import unnamed.AuthUser;
import unnamed.TokenResult;

public class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> instances = new HashMap<>();
    public volatile AuthUser currentUser;

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = instances.get(app);
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(app, auth);
        }
        return auth;
    }

    public AuthUser getCurrentUser() {
        return currentUser;
    }

    public Task<TokenResult> getAccessToken(AuthUser user, boolean forceRefresh) {
        // This fails for every user, where Firebase would fetch the user's ID token.
        return Tasks.forException(new UnsupportedOperationException("No token service for this user"));
    }
}
