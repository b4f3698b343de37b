// Stand-in for CameraX's StateObservable: its observers with their executors, and the current value.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ObservableValue {
    public final Map<StateObserver, java.util.concurrent.Executor> observers = new HashMap<>();
    public ObservedState value;
}
