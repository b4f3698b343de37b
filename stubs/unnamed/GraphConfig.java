// Stand-in for the camera library's graph configuration.
package unnamed;

public final class GraphConfig {
}
