// Stand-in for the camera library's graph id; b counts the graphs made.
package unnamed;

public final class nl {
    public static final ba b = new ba();
    private final String a;

    public nl(String name) {
        this.a = name;
    }
}
