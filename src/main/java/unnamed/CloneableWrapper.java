/*
 * Wraps a Delegate handed to the base constructor. getDelegate returns the inherited field, and
 * clone returns whatever copy() produces instead of calling Object.clone.
 */
package unnamed;

public final class CloneableWrapper extends WrapperBase implements Copyable {

    @Override
    public final Delegate getDelegate() {
        return this.delegate;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public CloneableWrapper(Delegate delegate) {
        super(delegate);
    }
}
