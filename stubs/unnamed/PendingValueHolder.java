// Stand-in for a library owner whose pending value a callback clears.
package unnamed;

public final class PendingValueHolder {
    public Object pending;
}
