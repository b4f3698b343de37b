// Stand-in for the library value that CurrentValueHolder holds.
package unnamed;

public final class HeldValue {
}
