// Stand-in for the camera library's graph factory around its pipe.
package unnamed;

public final class CameraGraphFactory {
    public final CameraPipe pipe = new CameraPipe();
}
