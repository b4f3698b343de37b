// Stand-in for the camera library's camera graph.
package unnamed;

public final class pl {
    private final hl a;
    private final nl b;

    public pl(hl config, nl id) {
        this.a = config;
        this.b = id;
    }
}
