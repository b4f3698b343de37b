// Stand-in for a library holder whose current value a callback replaces.
package unnamed;

public final class CurrentValueHolder {
    public HeldValue current;
}
