// Stand-in for the camera library's controller that forwards the active camera to its state holder.
package unnamed;

public final class Pv0 {
    public final Holder e = new Holder();

    public static final class Holder {
        public Object e;
    }
}
