/*
 * A LiteMessageBuilder over a given LiteMessage: getOwner returns that held message, and clone
 * returns copy().
 */
package unnamed;

public final class SetWrapper extends LiteMessageBuilder implements LiteMessageSource {
    @Override
    public final LiteMessage getOwner() {
        return this.message;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public SetWrapper(LiteMessage config) {
        super(config);
    }
}
