// Stand-in for a library owner that a completion callback resets.
package unnamed;

public final class ResettableHolder {
    private Object value;

    public void set(Object next) {
        value = next;
    }
}
