package unnamed;

/** Hands a value worked out on a background thread to the waiting Dart call; posted to the main thread. */
public final class SuccessReply implements Runnable {
    public final FlutterResult result;
    public final Object value;
    public final int kind;

    public SuccessReply(FlutterResult result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Answers exactly the value given, null included.
        this.result.success(this.value);
    }
}
