// Stand-in for CameraX's Observable.Observer.
package unnamed;

public interface StateObserver {
    void onNewData(ObservedState value);
}
