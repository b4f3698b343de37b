// Stand-in for the camera library's "camera became active" event.
package unnamed;

public final class kz0 {
    private final P1 a;

    public kz0(P1 camera) {
        this.a = camera;
    }
}
