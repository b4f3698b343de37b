// Stand-in for the camera library's graph factory around its pipe a.
package unnamed;

public final class zV0 {
    public final Tl a = new Tl();
}
