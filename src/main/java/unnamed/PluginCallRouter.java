/*
 * Routes method-channel calls to MainActivity, with mode choosing the set of calls: browser and
 * integrity calls (forwarded), picture-in-picture, speech recognition, keep-screen-on, background
 * media playback, and wallpaper. Each branch answers the result through success, error or
 * notImplemented. One exception is the speech path, which stores the result on the activity while
 * a microphone permission request is made. State is shared through MainActivity's static
 * picture-in-picture fields and through activity fields such as speechResult, autoPipEnabled,
 * keepPlayingInBackground, resumed and inPipTransition.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrirel.webaura.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PluginCallRouter implements MethodCallHandler {
    // Selects which channel's calls this handler serves.
    public final int mode;
    public final MainActivity activity;

    public PluginCallRouter(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // unnamed.MethodCallHandler
    public final void onMethodCall(MethodCall call, FlutterResult result) {
        // answer starts true and is cleared only where a case needs to answer false.
        boolean answer = true;
        // Modes 0 to 5 have their own branches; any other value, negative ones included, takes the
        // wallpaper branch under default.
        switch (this.mode) {
            case 0:
                MainActivity.handleBrowserCall(this.activity, call, result);
                return;
            case 1:
                MainActivity.handleIntegrityCall(this.activity, call, result);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(call, "call");
                String method = call.method;
                if (method != null) {
                    // The hash code is only a quick first test; the equals call that follows still
                    // rules out another name with the same hash.
                    int hashCode = method.hashCode();
                    if (hashCode == 1851490619 && method.equals("setPipActive")) {
                        Boolean active = (Boolean) call.argument("active");
                        // Missing arguments fall back to inactive with a 16 by 9 aspect.
                        boolean pipActive = active != null ? active : false;
                        Integer width = (Integer) call.argument("width");
                        int aspectWidth = width != null ? width : 16;
                        Integer height = (Integer) call.argument("height");
                        int aspectHeight = height != null ? height : 9;
                        MainActivity.pipWanted = pipActive;
                        // The aspect is stored only on activation. For example, setPipActive with
                        // active false, width 4 and height 3 clears pipWanted but keeps the
                        // earlier aspect values.
                        if (pipActive) {
                            MainActivity.pipAspectWidth = aspectWidth;
                            MainActivity.pipAspectHeight = aspectHeight;
                        }
                        result.success(null);
                        return;
                    }
                    if (hashCode == -1735782623 && method.equals("isPipSupported")) {
                        // Reports support only on API level 26 (O) or later; older devices get
                        // false.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            answer = false;
                        }
                        result.success(answer);
                        return;
                    }
                    if (hashCode == -2105891969 && method.equals("enterPiP")) {
                        // Below API 26 the answer is false without touching the activity. On newer
                        // devices any exception from enterPipMode becomes a PIP_ERROR carrying its
                        // message.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                Integer width = (Integer) call.argument("width");
                                int aspectWidth = width != null ? width : 16;
                                Integer height = (Integer) call.argument("height");
                                result.success(this.activity.enterPipMode(aspectWidth, height != null ? height : 9));
                                return;
                            } catch (Exception e) {
                                result.error("PIP_ERROR", e.getMessage(), null);
                                return;
                            }
                        }
                        result.success(Boolean.FALSE);
                        return;
                    }
                }
                // Reached when the method name is null or matches none of the three names.
                result.notImplemented();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(call, "call");
                // A ping answers true and has no other effect.
                if (Intrinsics.areEqual(call.method, "ping")) {
                    result.success(Boolean.TRUE);
                    return;
                }
                if (!Intrinsics.areEqual(call.method, "startSpeechRecognition")) {
                    result.notImplemented();
                    return;
                }
                // A non-null speechResult marks a request still pending, so a second start is
                // refused with VOICE_BUSY instead of replacing the stored result.
                if (this.activity.speechResult != null) {
                    result.error("VOICE_BUSY", "Voice search is already listening", null);
                    return;
                } else if (ContextCompat.checkSelfPermission(this.activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    // The result is stored before asking for the microphone permission and is not
                    // answered in this method; the request uses the activity's
                    // micPermissionRequestCode.
                    this.activity.speechResult = result;
                    ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.RECORD_AUDIO"}, this.activity.micPermissionRequestCode);
                    return;
                } else {
                    // With permission already granted, the result goes straight to the activity,
                    // which takes over answering it.
                    this.activity.startSpeechRecognition(result);
                    return;
                }
            case 4:
                Intrinsics.checkNotNullParameter(call, "call");
                try {
                    if (Intrinsics.areEqual(call.method, "acquire")) {
                        // acquire and release only set and clear the keep-screen-on window flag.
                        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        result.success(null);
                        return;
                    } else if (Intrinsics.areEqual(call.method, "release")) {
                        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        result.success(null);
                        return;
                    } else {
                        result.notImplemented();
                        return;
                    }
                } catch (Exception e) {
                    // Any exception from the window flag calls is reported as WAKELOCK_ERROR with
                    // its message.
                    result.error("WAKELOCK_ERROR", e.getMessage(), null);
                    return;
                }
            case 5:
                Intrinsics.checkNotNullParameter(call, "call");
                if (call.method != null) {
                    // The null check is needed because a switch on a null String throws
                    // NullPointerException.
                    switch (call.method) {
                        case "setEnabled":
                            Boolean enabled = (Boolean) call.argument("enabled");
                            // A missing enabled argument counts as false and so takes the
                            // disabling path below.
                            boolean autoPip = enabled != null ? enabled : false;
                            this.activity.autoPipEnabled = autoPip;
                            // Turning the feature off also ends background playback: the flag is
                            // cleared, any pending stop is cleared, and playback is stopped
                            // through MediaNotificationHelper.
                            if (!autoPip) {
                                this.activity.keepPlayingInBackground = false;
                                this.activity.clearPendingStop();
                                MediaNotificationHelper.stopPlayback(this.activity);
                            }
                            result.success(null);
                            return;
                        case "setActive":
                            Boolean playing = (Boolean) call.argument("active");
                            this.activity.keepPlayingInBackground = playing != null ? playing : false;
                            // Metadata is updated from the call before the branches below read the
                            // playback state.
                            this.activity.updateMediaMetadata(call);
                            if (!this.activity.keepPlayingInBackground) {
                                this.activity.clearPendingStop();
                                MediaNotificationHelper.stopPlayback(this.activity);
                            } else if (this.activity.resumed || this.activity.inPipTransition || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.activity.isInPictureInPictureMode())) {
                                this.activity.clearPendingStop();
                            } else {
                                this.activity.clearPendingStop();
                                this.activity.updateMediaNotification();
                            }
                            result.success(null);
                            return;
                        case "updatePlayback":
                        // Both method names share one handler.
                        case "updateMetadata":
                            this.activity.updateMediaMetadata(call);
                            // Refreshes the notification only when background playback is on and
                            // the activity is neither resumed, in transition, nor in
                            // picture-in-picture; below API 26 the picture-in-picture check is
                            // skipped.
                            if (this.activity.keepPlayingInBackground && !this.activity.resumed && !this.activity.inPipTransition && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !this.activity.isInPictureInPictureMode())) {
                                this.activity.updateMediaNotification();
                            }
                            result.success(null);
                            return;
                    }
                }
                result.notImplemented();
                return;
            default:
                Intrinsics.checkNotNullParameter(call, "call");
                if (Intrinsics.areEqual(call.method, "isSupported")) {
                    // Answers true unless WallpaperManager.getInstance returns null.
                    if (WallpaperManager.getInstance(this.activity) == null) {
                        answer = false;
                    }
                    result.success(answer);
                    return;
                } else if (!Intrinsics.areEqual(call.method, "setImage")) {
                    result.notImplemented();
                    return;
                } else {
                    String path = (String) call.argument("path");
                    String target = (String) call.argument("target");
                    if (target == null) {
                        // A missing target argument defaults to the string "both".
                        target = "both";
                    }
                    // Here answer serves as an argument check: a null or empty path turns it false
                    // and produces a BAD_ARGS error.
                    if (path == null || path.length() == 0) {
                        answer = false;
                    }
                    if (!answer) {
                        result.error("BAD_ARGS", "Missing image path", null);
                        return;
                    }
                    // The image work runs on a new thread. The result is handed to the task and is
                    // not answered in this method, so the channel call returns at once.
                    new Thread(new BackgroundTask(path, this.activity, target, result, 9)).start();
                    return;
                }
        }
    }
}
