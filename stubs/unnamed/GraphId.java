// Stand-in for the camera library's graph id: counter counts the graphs made.
package unnamed;

public final class GraphId {
    public static final AtomicCounter counter = new AtomicCounter();
    private final String name;

    public GraphId(String name) {
        this.name = name;
    }
}
