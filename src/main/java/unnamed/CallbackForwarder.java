/*
 * Hands each received event to the owning session's worker, wrapped in an EventTask of kind 0,
 * instead of handling it here.
 */
package unnamed;

public final class CallbackForwarder implements EventCallback {
    public final Session owner;

    public CallbackForwarder(Session owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
        this.owner.worker.post(new EventTask(0, this, event));
    }
}
