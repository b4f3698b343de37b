// Stand-in for CameraX's encoder callback runnable; kind 1 tells the callback the encoding stopped.
package unnamed;

public final class EncoderCallbackRunnable implements Runnable {
    private final EncoderCallback callback;
    private final int kind;

    public EncoderCallbackRunnable(EncoderCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            callback.onEncodeStop();
        }
    }
}
