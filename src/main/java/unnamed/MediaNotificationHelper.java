/*
 * Starts and stops WebviewMediaService for background playback. startPlayback leaves artwork in a
 * static field of the service and sends the title, artist, play state and fixed English labels as
 * intent extras. stopPlayback clears the artwork and stops the service. Any exception from
 * starting or stopping the service is dropped, so callers get no signal of failure.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenrirel.webaura.MainActivity;
import com.zenrirel.webaura.WebviewMediaService;

public final class MediaNotificationHelper {

    public static void startPlayback(
            MainActivity activity,
            String title,
            String artist,
            byte[] art,
            boolean playing) {
        // Value unused; the read initializes the service class.
        byte[] previousArtwork = WebviewMediaService.pendingArtwork;
        // Null art keeps the artwork set earlier, so an update without art reuses the previous
        // image.
        if (art != null) WebviewMediaService.pendingArtwork = art;
        Intent intent =
                new Intent(activity, WebviewMediaService.class)
                        .putExtra("title", title)
                        .putExtra("artist", artist)
                        .putExtra("playing", playing)
                        .putExtra("channelName", "Playing in background")
                        .putExtra("labelPlay", "Play")
                        .putExtra("labelPause", "Pause")
                        .putExtra("labelClose", "Close");
        try {
            // From API 26 the service is started in the foreground. The platform then expects the
            // service to call startForeground shortly after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        } catch (Exception ignored) {
        }
    }

    public static void stopPlayback(Context context) {
        // Clears the artwork first, so a later start without art does not bring back the old
        // image.
        WebviewMediaService.pendingArtwork = null;
        try {
            context.stopService(new Intent(context, WebviewMediaService.class));
        } catch (Exception ignored) {
        }
    }
}
