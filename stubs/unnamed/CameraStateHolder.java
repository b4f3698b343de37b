// Stand-in for the camera library's state holder that keeps the last event posted to it.
package unnamed;

public final class CameraStateHolder {
    private Object value;

    public void postValue(Object event) {
        value = event;
    }
}
