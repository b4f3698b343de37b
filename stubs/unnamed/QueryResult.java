// Stand-in for Firestore's QuerySnapshot: the documents a query read.
package unnamed;

import java.util.List;

public final class QueryResult {
    public final List<DocumentSnapshotResult> documents;

    public QueryResult(List<DocumentSnapshotResult> documents) {
        this.documents = documents;
    }
}
