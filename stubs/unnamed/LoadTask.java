// Stand-in for Firestore's LoadBundleTask: progress, then a result or an error.
package unnamed;

public interface LoadTask {
    void updateProgress(LoadProgress progress);

    void setResult(LoadProgress progress);

    void setException(Exception error);
}
