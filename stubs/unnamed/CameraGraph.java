// Stand-in for the camera library's camera graph.
package unnamed;

public final class CameraGraph {
    private final GraphConfig config;
    private final GraphId id;

    public CameraGraph(GraphConfig config, GraphId id) {
        this.config = config;
        this.id = id;
    }
}
