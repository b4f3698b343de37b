// Stand-in for CameraX's Logger.
package unnamed;

import android.util.Log;

public final class LogFlags {
    private LogFlags() {
    }

    /**
     * Skips CameraX Logger's level checks.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
