/*
 * An empty final subclass that adds no members to BaseHolder.
 */
package unnamed;

public final class DefaultBase extends BaseHolder {
}
