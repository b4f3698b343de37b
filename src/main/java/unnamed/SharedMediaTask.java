package unnamed;

import android.net.Uri;

import com.zenrirel.webaura.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import kotlin.io.ByteStreamsKt;

/**
 * Copies a shared audio or video stream into the cache, in a file named with the extension of its
 * media type, and hands the file's path to Dart on the bg_media channel as "sharedMedia". Runs on
 * its own thread; the call to Dart is made on the UI thread.
 */
public final class SharedMediaTask implements Runnable {
    public final MainActivity activity;
    public final Uri uri;
    public final String type;
    public final int kind;

    public SharedMediaTask(MainActivity activity, Uri uri, String type, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The millisecond stamp gives each share its own cache file; the extension comes from the
        // media type.
        File target = new File(activity.getCacheDir(), "shared_media_" + System.currentTimeMillis() + MainActivity.extensionFor(type));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            // No stream for the URI: nothing is sent to Dart.
            if (in == null) {
                return;
            }
            ByteStreamsKt.copyTo(in, out, 8192);
        } catch (Exception e) {
            // A failed copy removes the partial file, and Dart hears nothing.
            target.delete();
            return;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("path", target.getAbsolutePath());
        args.put("mimeType", type);
        // bgMediaChannel is read on the UI thread; when it is null, the path is not sent.
        activity.runOnUiThread(() -> {
            MethodChannel channel = activity.bgMediaChannel;
            if (channel != null) {
                channel.invokeMethod("sharedMedia", args);
            }
        });
    }
}
