// Stand-in for Firestore's Query over the in-memory store: the documents directly under a collection path, or in every collection with that id.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QueryHandle {
    private final FirebaseFirestore firestore;
    private final String path;
    private final boolean collectionGroup;

    public QueryHandle(FirebaseFirestore firestore, String path, boolean collectionGroup) {
        this.firestore = firestore;
        this.path = path;
        this.collectionGroup = collectionGroup;
    }

    /** The in-memory store is both cache and server, so every source reads the same copy. */
    public Task<QueryResult> fetch(int source) {
        List<DocumentSnapshotResult> documents = new ArrayList<>();
        synchronized (firestore) {
            for (Map.Entry<String, Map<String, Object>> entry : firestore.documents.entrySet()) {
                String documentPath = entry.getKey();
                int slash = documentPath.lastIndexOf('/');
                String parent = slash < 0 ? "" : documentPath.substring(0, slash);
                String collectionId = parent.substring(parent.lastIndexOf('/') + 1);
                if (collectionGroup ? collectionId.equals(path) : parent.equals(path)) {
                    documents.add(new DocumentSnapshotResult(documentPath, new HashMap<>(entry.getValue())));
                }
            }
        }
        return Tasks.forResult(new QueryResult(documents));
    }
}
