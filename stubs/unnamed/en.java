// Stand-in for a library holder whose value m a lambda hands out.
package unnamed;

public final class en {
    public Object m;
}
