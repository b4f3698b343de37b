// Stand-in for Firestore's RemoteStore.
package unnamed;

public interface RemoteSync {
    void fillWritePipeline();
}
