// Stand-in for the camera library's pipe that makes camera graphs under its lock until closed.
package unnamed;

public final class CameraPipe {
    public final Object lock = new Object();
    public boolean closed;

    public CameraGraph create(GraphConfig config, GraphId id) {
        return new CameraGraph(config, id);
    }
}
