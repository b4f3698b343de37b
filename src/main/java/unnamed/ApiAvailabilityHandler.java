/*
 * A Handler that reacts to message code 1 by asking the supplied AvailabilityChecker for a status
 * against the minimum version in ApiVersion.value, and for certain statuses shows an error
 * notification that can launch a resolution intent. The checker and an application context are
 * captured at construction and reused for every message. Any other message code is only logged as
 * a warning.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.internal.base.zau;

public final class ApiAvailabilityHandler extends zau {
    public final AvailabilityChecker availability;
    public final Context context;

    public ApiAvailabilityHandler(AvailabilityChecker availabilityChecker, Context context) {
        // Binds to the constructing thread's Looper, or to the main Looper when that thread has
        // none, so construction works on a thread without a message loop.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = availabilityChecker;
        // The application context is stored, not the caller's, so the handler holds no reference
        // to a shorter-lived component.
        this.context = context.getApplicationContext();
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + i);
            return;
        }
        int minVersion = ApiVersion.value;
        AvailabilityChecker checker = this.availability;
        Context context = this.context;
        int status = checker.checkAvailability(context, minVersion);
        int errorValue = ErrorCodes.value;
        // Only statuses 1, 2, 3 and 9 lead to a notification; every other status returns with
        // nothing shown.
        if (status == 1 || status == 2 || status == 3 || status == 9) {
            Intent intent = checker.getResolutionIntent(context, "n", status);
            PendingIntent pendingIntent = null;
            if (intent != null) {
                // When no resolution intent exists, the notification is still shown, with a null
                // PendingIntent.
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 201326592);
            }
            checker.showErrorNotification(context, status, pendingIntent);
        }
    }
}
