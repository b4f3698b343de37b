/*
 * Wraps a value through its parent class, returns the inherited field as the delegate, and hands
 * clone to an inherited method.
 */
package unnamed;

public final class CloneableValue extends oV implements Gg0 {
    @Override
    public final uV getDelegate() {
        return this.a;
    }

    @Override
    public final Object clone() {
        return this.d_3();
    }

    public CloneableValue(uV value) {
        super(value);
    }
}
