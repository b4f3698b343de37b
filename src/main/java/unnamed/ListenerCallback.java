package unnamed;

/**
 * Hands one of WebviewMediaService's events (play, pause, stop) to its listener on the thread of
 * the handler that runs it.
 */
public final class ListenerCallback implements Runnable {

    public final int kind;
    public final Dispatcher2 listener;
    public final String event;

    public ListenerCallback(int kind, Dispatcher2 listener, String event) {
        this.kind = kind;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        listener.invoke(event);
    }
}
