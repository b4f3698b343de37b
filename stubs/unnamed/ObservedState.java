// Stand-in for the value a StateObservable holds.
package unnamed;

public interface ObservedState {
}
