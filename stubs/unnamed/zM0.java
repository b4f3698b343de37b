// Stand-in for the library value that pB0 holds.
package unnamed;

public final class zM0 {
}
