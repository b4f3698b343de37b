// Stand-in for Firestore's Logger: level 1 debug, 2 warning; the message is a format string.
package unnamed;

import android.util.Log;

public final class StoreLogger {
    private StoreLogger() {
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable("Firestore", Log.DEBUG);
    }

    public static void log(int level, String tag, String format, Object... args) {
        String message = String.format(format, args);
        if (level >= 2) {
            Log.w(tag, message);
        } else {
            // Firestore drops debug lines below its log level; this stub always logs them.
            Log.d(tag, message);
        }
    }
}
