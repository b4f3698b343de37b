// Stand-in for the camera library's state holder that keeps the last event posted to it.
package unnamed;

public final class Oh {
    private Object value;

    public void f(Object event) {
        value = event;
    }
}
