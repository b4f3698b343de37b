// Stand-in for the camera library's "camera became active" event.
package unnamed;

public final class CameraActiveEvent {
    private final ActiveCamera camera;

    public CameraActiveEvent(ActiveCamera camera) {
        this.camera = camera;
    }
}
