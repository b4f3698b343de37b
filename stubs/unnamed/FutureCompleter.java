// Stand-in for the camera library's future completer (CallbackToFutureAdapter.Completer): set, cancel or fail once.
package unnamed;

/**
 * Only records the outcome; the library's completer also completes its ListenableFuture.
 */
public final class FutureCompleter {
    private boolean done;
    private Object value;
    private Throwable error;
    private boolean cancelled;

    public boolean set(Object result) {
        if (done) {
            return false;
        }
        done = true;
        value = result;
        return true;
    }

    public boolean setCancelled() {
        if (done) {
            return false;
        }
        done = true;
        cancelled = true;
        return true;
    }

    public boolean setException(Throwable failure) {
        if (done) {
            return false;
        }
        done = true;
        error = failure;
        return true;
    }
}
