// Stand-in for the camera library's pipe that makes camera graphs under its lock c until closed (d).
package unnamed;

public final class Tl {
    public final Object c = new Object();
    public boolean d;

    public pl c(hl config, nl id) {
        return new pl(config, id);
    }
}
