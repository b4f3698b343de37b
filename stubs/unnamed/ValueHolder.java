// Stand-in for a library holder whose value a lambda hands out.
package unnamed;

public final class ValueHolder {
    public Object value;
}
