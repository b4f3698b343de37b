package unnamed;

/**
 * Hands one of WebviewMediaService's events (play, pause, stop) to its listener on the thread of
 * the handler that runs it.
 */
public final class ListenerCallback implements Runnable {

    public final int kind;
    public final DispatchFunction listener;
    public final String event;

    public ListenerCallback(int kind, DispatchFunction listener, String event) {
        this.kind = kind;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        // The event name is the only argument; the listener's return value is dropped.
        listener.invoke(event);
    }
}
