package unnamed;

/**
 * Reports a failure from a background thread to the waiting Dart call; posted to the main thread.
 * Kind 0 is the save-folder copy: SAVE_FAILED with the exception's message.
 */
public final class ErrorReply implements Runnable {
    public final FlutterResult result;
    public final Exception error;
    public final int kind;

    public ErrorReply(FlutterResult result, Exception error, int kind) {
        this.result = result;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Every instance answers SAVE_FAILED, whatever its kind; the message is null for an
        // exception made without one.
        this.result.error("SAVE_FAILED", this.error.getMessage(), null);
    }
}
