/*
 * Decodes the image file and sets it as wallpaper, all on the thread that runs this task. Every
 * reply goes through runOnUiThread: DECODE_FAILED when the file gives no bitmap, WALLPAPER_ERROR
 * when decoding or setting throws, otherwise success with true.
 */
package unnamed;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenrirel.webaura.MainActivity;

/**
 * Sets the wallpaper from an image file on a worker thread: target "home", "lock" or anything
 * else for both. The reply goes back on the UI thread.
 */
public final class BackgroundTask implements Runnable {
    public final String path;
    public final MainActivity activity;
    public final String target;
    public final FlutterResult result;
    public final int kind;

    public BackgroundTask(String path, MainActivity activity, String target, FlutterResult result, int kind) {
        this.path = path;
        this.activity = activity;
        this.target = target;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            // decodeFile answers null instead of throwing for a missing or unreadable image, so
            // that case needs its own check and early return.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                activity.runOnUiThread(() -> result.error("DECODE_FAILED", "Could not read image: " + path, null));
                return;
            }
            int which;
            if ("home".equals(target)) {
                which = WallpaperManager.FLAG_SYSTEM;
            } else if ("lock".equals(target)) {
                which = WallpaperManager.FLAG_LOCK;
            } else {
                // Example: a target of null or "both" sets both screens. Calling equals on the
                // literal keeps a null target from throwing.
                which = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
            }
            // The null crop rectangle uses the whole bitmap; true allows the wallpaper to be
            // backed up.
            WallpaperManager.getInstance(activity).setBitmap(bitmap, null, true, which);
            activity.runOnUiThread(() -> result.success(Boolean.TRUE));
        } catch (Exception e) {
            // Reached by any exception from decoding or setting, such as a denied permission; the
            // message may be null.
            activity.runOnUiThread(() -> result.error("WALLPAPER_ERROR", e.getMessage(), null));
        }
    }
}
