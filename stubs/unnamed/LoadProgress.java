// Stand-in for Firestore's LoadBundleTaskProgress (state 1 running, 2 started, 3 success).
package unnamed;

public final class LoadProgress {
    public final int documentsLoaded;
    public final int totalDocuments;
    public final long bytesLoaded;
    public final long totalBytes;
    public final Exception error;
    /**
     * State is an int, where Firestore's uses the TaskState enum.
     */
    public final int state;

    public LoadProgress(int documentsLoaded, int totalDocuments, long bytesLoaded, long totalBytes, Exception error, int state) {
        this.documentsLoaded = documentsLoaded;
        this.totalDocuments = totalDocuments;
        this.bytesLoaded = bytesLoaded;
        this.totalBytes = totalBytes;
        this.error = error;
        this.state = state;
    }
}
