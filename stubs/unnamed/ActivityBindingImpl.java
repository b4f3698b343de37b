/*
 * Passes each activity callback to every listener registered for it. Listeners are kept in lists,
 * so a listener added twice is called twice; Flutter keeps them in sets.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Flutter stand-in: the engine's activity binding; the activity's callbacks feed its listeners. */
public final class ActivityBindingImpl implements ActivityPluginBinding {
    public final Activity activity;
    private final List<NewIntentListener> newIntentListeners = new ArrayList<>();
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    private final List<RequestPermissionsResultListener> permissionListeners = new ArrayList<>();

    public ActivityBindingImpl(Activity activity) {
        this.activity = activity;
    }

    public void addOnNewIntentListener(NewIntentListener listener) {
        newIntentListeners.add(listener);
    }

    public void removeOnNewIntentListener(NewIntentListener listener) {
        newIntentListeners.remove(listener);
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        permissionListeners.add(listener);
    }

    public void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        permissionListeners.remove(listener);
    }

    void onNewIntent(Intent intent) {
        for (NewIntentListener listener : new ArrayList<>(newIntentListeners)) {
            listener.onNewIntent(intent);
        }
    }

    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (RequestPermissionsResultListener listener : new ArrayList<>(permissionListeners)) {
            handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }
}
