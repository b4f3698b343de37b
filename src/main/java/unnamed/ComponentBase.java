/*
 * Abstract Component implementation that adds no members of its own.
 */
package unnamed;

public abstract class ComponentBase implements Component {
}
