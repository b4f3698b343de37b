// Stand-in for Firestore's DocumentSnapshot: the path and the data read (null when the document is missing).
package unnamed;

import java.util.Map;

public final class DocumentSnapshotResult {
    public final String path;
    public final Map<String, Object> data;

    public DocumentSnapshotResult(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }
}
