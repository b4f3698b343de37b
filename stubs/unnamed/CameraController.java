// Stand-in for the camera library's controller that forwards the active camera to its state holder.
package unnamed;

public final class CameraController {
    public final Holder state = new Holder();

    public static final class Holder {
        public Object value;
    }
}
