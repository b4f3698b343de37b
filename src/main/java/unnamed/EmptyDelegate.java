/*
 * A final subclass of Delegate that declares no fields or methods.
 */
package unnamed;

public final class EmptyDelegate extends Delegate {
}
