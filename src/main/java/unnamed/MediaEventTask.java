package unnamed;

import com.zenrirel.webaura.MainActivity;

/**
 * Sends a WebviewMediaService event (play, pause, stop) to Dart on the bg_media channel, as a
 * method call named after the event, with no arguments.
 */
public final class MediaEventTask implements Runnable {

    public final MainActivity activity;
    public final String action;
    public final int kind;

    public MediaEventTask(MainActivity activity, String action, int kind) {
        this.activity = activity;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The channel is gone once the activity has finished; the event is then dropped.
        MethodChannel channel = activity.bgMediaChannel;
        if (channel != null) {
            // No result callback is given, so Dart's answer, or a missing Dart handler, is
            // ignored.
            channel.invokeMethod(action, null);
        }
    }
}
