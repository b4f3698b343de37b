// Stand-in for the camera library's active camera.
package unnamed;

public final class ActiveCamera {
}
