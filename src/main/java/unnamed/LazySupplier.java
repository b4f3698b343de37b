/*
 * Builds one of two values for a RangeHolder, chosen by kind. Kind 0 gives a ScaledRange with 1.0f
 * and the holder's start and end. Any other kind wraps the holder's lazyValue result, which must
 * be a ScaledRange.
 */
package unnamed;

public final class LazySupplier implements LazyInitializer {

    public final int kind;
    public final RangeHolder owner;

    public LazySupplier(RangeHolder holder, int i) {
        this.kind = i;
        this.owner = holder;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                RangeHolder holder = this.owner;
                return new ScaledRange(1.0f, holder.start, holder.end);
            default:
                RangeHolder holder2 = this.owner;
                return new RangeWrapper((ScaledRange) holder2.lazyValue.getValue());
        }
    }
}
