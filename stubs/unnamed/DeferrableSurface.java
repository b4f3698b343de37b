// Stand-in for the camera library's surface that is released when its session ends.
package unnamed;

public final class DeferrableSurface {
    private boolean released;

    public void release() {
        released = true;
    }
}
