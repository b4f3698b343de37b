// Stand-in for com.google.firebase.firestore.FirebaseFirestore: an in-memory document store with its index configuration.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import unnamed.DocumentRef;

public class FirebaseFirestore {
    /** Documents by path; a missing path is a missing document. */
    public final Map<String, Map<String, Object>> documents = new HashMap<>();
    public String indexConfiguration;
    /** Client provider, settings and the lazily made cache index manager. */
    public final unnamed.ClientWrapper clientProvider = new unnamed.ClientWrapper();
    public final unnamed.FirestoreSettings settings = new unnamed.FirestoreSettings();
    public unnamed.IndexManagerHolder persistentCacheIndexManager;

    public Task<Void> configureIndexes(String json) {
        try {
            // Only the JSON syntax is checked here; Firestore also reads each index entry.
            new org.json.JSONObject(json);
        } catch (org.json.JSONException e) {
            return Tasks.forException(new IllegalArgumentException("Failed to parse index configuration", e));
        }
        synchronized (this) {
            indexConfiguration = json;
        }
        return Tasks.forResult(null);
    }

    public DocumentRef document(String path) {
        return new DocumentRef(this, path);
    }
}
