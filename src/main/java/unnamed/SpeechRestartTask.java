package unnamed;

import com.zenrirel.webaura.MainActivity;
import com.zenrirel.webaura.WebviewMediaService;

/**
 * Delayed work of MainActivity. Kind 0 ends a speech session that ran out of time (the 10 s
 * timeout, or 1.8 s after the end of speech) with the last partial transcript, or a message when
 * there is none. Kind 1 is the background stop that onPause queues for auto-PiP playback: it drops
 * the media notification and tells Dart to stop.
 */
public final class SpeechRestartTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public SpeechRestartTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            // Cleared first, so the field no longer points at a task that has run.
            activity.speechTimeout = null;
            String partial = activity.partialSpeechText;
            // partialSpeechText must not be null; when it is empty, "No speech detected" is
            // reported instead.
            activity.finishSpeechWithError(partial.isEmpty() ? "No speech detected" : partial);
            return;
        }
        // Every kind other than 0 takes this background-stop path.
        activity.pendingBackgroundStop = null;
        MediaNotificationHelper.stopPlayback(activity);
        DispatchFunction listener = WebviewMediaService.eventListener;
        if (listener != null) {
            listener.invoke("stop");
        }
    }
}
