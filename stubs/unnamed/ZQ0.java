// Stand-in for a library owner whose pending value j a callback clears.
package unnamed;

public final class ZQ0 {
    public Object j;
}
