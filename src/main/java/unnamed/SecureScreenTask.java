/*
 * Turns FLAG_SECURE on or off for the activity's window, which keeps its content out of
 * screenshots and screen recordings, then answers Dart.
 */
package unnamed;

import android.view.WindowManager;

import com.zenrirel.webaura.MainActivity;

/** Sets or clears FLAG_SECURE on the activity's window; runs on the UI thread. */
public final class SecureScreenTask implements Runnable {
    public final boolean enable;
    public final MainActivity activity;
    public final FlutterResult result;

    public SecureScreenTask(boolean enable, MainActivity activity, FlutterResult result) {
        this.enable = enable;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The answer is null in both cases; adding or clearing a flag that is already in that
        // state changes nothing.
        result.success(null);
    }
}
