// Stand-in for a library owner that a completion callback resets through f.
package unnamed;

public final class Pj0 {
    private Object value;

    public void f(Object next) {
        value = next;
    }
}
