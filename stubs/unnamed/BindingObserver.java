// Stand-in for a library listener interface that a binding keeps in a set.
package unnamed;

public interface BindingObserver {
}
