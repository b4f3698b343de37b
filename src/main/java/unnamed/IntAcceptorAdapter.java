/*
 * Forwards each received int to the target owner's session, and drops it once that session is
 * marked closed.
 */
package unnamed;

import java.util.function.IntConsumer;

public final class IntAcceptorAdapter implements IntConsumer {

    public final Owner target;

    @Override
    public final void accept(int value) {
        // The session is read again on every call, so the closed check always uses the owner's
        // current session.
        Session session = this.target.session;
        if (!session.closed) {
            session.dispatch(1, 19, value);
        }
    }

    public IntAcceptorAdapter(Owner target) {
        super();
        this.target = target;
    }
}
