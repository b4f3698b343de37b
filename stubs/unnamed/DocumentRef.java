// Stand-in for Firestore's DocumentReference over the in-memory store of its FirebaseFirestore.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public final class DocumentRef {
    private final FirebaseFirestore firestore;
    private final String path;

    public DocumentRef(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<Void> delete() {
        synchronized (firestore) {
            firestore.documents.remove(path);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> set(Map data, SetMode mode) {
        synchronized (firestore) {
            Map<String, Object> existing = firestore.documents.get(path);
            Map<String, Object> next = new HashMap<>();
            // Only top-level keys are merged and matched against the field paths, while Firestore
            // also merges nested maps and matches dotted paths into them.
            if (mode.merge && existing != null) {
                next.putAll(existing);
            }
            for (Object key : data.keySet()) {
                if (mode.fieldPaths == null || mode.fieldPaths.contains(key)) {
                    next.put((String) key, data.get(key));
                }
            }
            firestore.documents.put(path, next);
        }
        return Tasks.forResult(null);
    }

    /** The in-memory store is both cache and server, so every source reads the same copy. */
    public Task<DocumentSnapshotResult> get(int source) {
        synchronized (firestore) {
            Map<String, Object> data = firestore.documents.get(path);
            return Tasks.forResult(new DocumentSnapshotResult(path, data == null ? null : new HashMap<>(data)));
        }
    }
}
