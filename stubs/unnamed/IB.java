// Stand-in for the camera library's surface that is released when its session ends.
package unnamed;

public final class IB {
    private boolean released;

    public void b() {
        released = true;
    }
}
