// Stand-in for a library holder whose current value g a callback replaces.
package unnamed;

public final class pB0 {
    public zM0 g;
}
