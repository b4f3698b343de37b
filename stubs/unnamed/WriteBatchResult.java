// Stand-in for Firestore's LocalDocumentsResult of a local write: the batch id and the changed documents.
package unnamed;

public final class WriteBatchResult {
    public int batchId;
    public Object changes;
}
