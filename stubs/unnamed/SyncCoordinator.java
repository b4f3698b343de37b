// Stand-in for Firestore's SyncEngine: its local and remote stores, the user's pending write callbacks and the snapshot emitter.
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public abstract class SyncCoordinator {
    public LocalDataStore localStore;
    public RemoteSync remoteStore;
    public UserKey currentUser;
    public final HashMap<UserKey, Map<Integer, TaskCompletionSource>> userCallbacks = new HashMap<>();

    public abstract void assertCallback(String method);

    public abstract void emitSnapshots(Object changes, Object remoteEvent);
}
