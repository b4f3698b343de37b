package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrirel.webaura.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Serves one method channel per instance, chosen by mode. Each case answers every call exactly
 * once with success, error or notImplemented, except a speech request that waits for the
 * microphone permission, whose reply is held for later.
 */
public final class PluginCallRouter implements MethodCallHandler {
    // Selects which channel's calls this handler serves.
    public final int mode;
    public final MainActivity activity;

    public PluginCallRouter(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override // unnamed.MethodCallHandler
    public final void onMethodCall(MethodCall call, FlutterResult result) {
        int i = this.mode;
        // z starts true and is cleared only where a case needs to answer false.
        boolean z = true;
        // Modes 0 to 5 have their own cases, and any other value, negative ones included, falls to
        // the wallpaper handler.
        switch (i) {
            case 0:
                MainActivity.handleBrowserCall(this.activity, call, (FlutterResult) result);
                return;
            case 1:
                MainActivity.handleIntegrityCall(this.activity, call, (FlutterResult) result);
                return;
            case 2:
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(call, "call");
                String str = call.method;
                if (str != null) {
                    int hashCode = str.hashCode();
                    // The hash comparison is only a quick filter, and equals still decides the
                    // match.
                    if (hashCode == 1851490619 && str.equals("setPipActive")) {
                        Boolean bool = (Boolean) call.argument("active");
                        // Missing arguments default to inactive with a 16:9 aspect, as 16 and 9.
                        boolean booleanValue = bool != null ? bool.booleanValue() : false;
                        Integer num = (Integer) call.argument("width");
                        int intValue = num != null ? num.intValue() : 16;
                        Integer num2 = (Integer) call.argument("height");
                        int intValue2 = num2 != null ? num2.intValue() : 9;
                        MainActivity.pipWanted = booleanValue;
                        // The aspect is stored only when activating, so turning PiP off keeps the
                        // last ratio.
                        if (booleanValue) {
                            MainActivity.pipAspectWidth = intValue;
                            MainActivity.pipAspectHeight = intValue2;
                        }
                        ((FlutterResult) result).success(null);
                        return;
                    }
                    if (hashCode == -1735782623 && str.equals("isPipSupported")) {
                        // Picture-in-picture needs API 26 or higher, and below that the answer is
                        // false.
                        if (Build.VERSION.SDK_INT < 26) {
                            z = false;
                        }
                        ((FlutterResult) result).success(Boolean.valueOf(z));
                        return;
                    }
                    if (hashCode == -2105891969 && str.equals("enterPiP")) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                Integer num3 = (Integer) call.argument("width");
                                int intValue3 = num3 != null ? num3.intValue() : 16;
                                Integer num4 = (Integer) call.argument("height");
                                ((FlutterResult) result).success(mainActivity.enterPipMode(intValue3, num4 != null ? num4.intValue() : 9));
                                return;
                            } catch (Exception e) {
                                String message = e.getMessage();
                                ((FlutterResult) result).error("PIP_ERROR", message, null);
                                return;
                            }
                        }
                        ((FlutterResult) result).success(Boolean.FALSE);
                        return;
                    }
                }
                ((FlutterResult) result).notImplemented();
                return;
            case 3:
                MainActivity mainActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(call, "call");
                String str2 = call.method;
                if (Intrinsics.areEqual(str2, "ping")) {
                    ((FlutterResult) result).success(Boolean.TRUE);
                    return;
                }
                if (!Intrinsics.areEqual(str2, "startSpeechRecognition")) {
                    ((FlutterResult) result).notImplemented();
                    return;
                }
                // Only one speech request may be pending, and a second gets VOICE_BUSY while
                // speechResult is set.
                if (mainActivity2.speechResult != null) {
                    ((FlutterResult) result).error("VOICE_BUSY", "Voice search is already listening", null);
                    return;
                } else if (ContextCompat.checkSelfPermission(mainActivity2, "android.permission.RECORD_AUDIO") != 0) {
                    mainActivity2.speechResult = result;
                    ActivityCompat.requestPermissions(mainActivity2, new String[]{"android.permission.RECORD_AUDIO"}, mainActivity2.micPermissionRequestCode);
                    return;
                } else {
                    mainActivity2.startSpeechRecognition(result);
                    return;
                }
            case 4:
                Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(call, "call");
                try {
                    String str3 = call.method;
                    if (Intrinsics.areEqual(str3, "acquire")) {
                        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so acquire and
                        // release only set and clear that window flag.
                        activity.getWindow().addFlags(128);
                        ((FlutterResult) result).success(null);
                        return;
                    } else if (Intrinsics.areEqual(str3, "release")) {
                        activity.getWindow().clearFlags(128);
                        ((FlutterResult) result).success(null);
                        return;
                    } else {
                        ((FlutterResult) result).notImplemented();
                        return;
                    }
                } catch (Exception e2) {
                    String message2 = e2.getMessage();
                    ((FlutterResult) result).error("WAKELOCK_ERROR", message2, null);
                    return;
                }
            case 5:
                MainActivity mainActivity3 = this.activity;
                Intrinsics.checkNotNullParameter(call, "call");
                String str4 = call.method;
                if (str4 != null) {
                    switch (str4) {
                        case "setEnabled":
                            Boolean bool2 = (Boolean) call.argument("enabled");
                            boolean booleanValue2 = bool2 != null ? bool2.booleanValue() : false;
                            mainActivity3.autoPipEnabled = booleanValue2;
                            // Disabling auto-PiP also ends background playback and cancels any
                            // pending stop.
                            if (!booleanValue2) {
                                mainActivity3.keepPlayingInBackground = false;
                                mainActivity3.clearPendingStop();
                                MediaNotificationHelper.stopPlayback(mainActivity3);
                            }
                            ((FlutterResult) result).success(null);
                            return;
                        case "setActive":
                            Boolean bool3 = (Boolean) call.argument("active");
                            boolean booleanValue3 = bool3 != null ? bool3.booleanValue() : false;
                            mainActivity3.keepPlayingInBackground = booleanValue3;
                            mainActivity3.updateMediaMetadata(call);
                            if (!mainActivity3.keepPlayingInBackground) {
                                mainActivity3.clearPendingStop();
                                MediaNotificationHelper.stopPlayback(mainActivity3);
                            } else if (mainActivity3.resumed || mainActivity3.inPipTransition || (Build.VERSION.SDK_INT >= 26 && mainActivity3.isInPictureInPictureMode())) {
                                mainActivity3.clearPendingStop();
                            } else {
                                mainActivity3.clearPendingStop();
                                mainActivity3.updateMediaNotification();
                            }
                            ((FlutterResult) result).success(null);
                            return;
                        // Both methods refresh the metadata, and they post the notification only
                        // when playing in the background and not visible.
                        case "updatePlayback":
                        case "updateMetadata":
                            mainActivity3.updateMediaMetadata(call);
                            if (mainActivity3.keepPlayingInBackground && !mainActivity3.resumed && !mainActivity3.inPipTransition && (Build.VERSION.SDK_INT < 26 || !mainActivity3.isInPictureInPictureMode())) {
                                mainActivity3.updateMediaNotification();
                            }
                            ((FlutterResult) result).success(null);
                            return;
                    }
                }
                ((FlutterResult) result).notImplemented();
                return;
            default:
                MainActivity mainActivity4 = this.activity;
                Intrinsics.checkNotNullParameter(call, "call");
                String str5 = call.method;
                if (Intrinsics.areEqual(str5, "isSupported")) {
                    // Reports supported unless WallpaperManager.getInstance returns null.
                    if (WallpaperManager.getInstance(mainActivity4) == null) {
                        z = false;
                    }
                    ((FlutterResult) result).success(Boolean.valueOf(z));
                    return;
                } else if (!Intrinsics.areEqual(str5, "setImage")) {
                    ((FlutterResult) result).notImplemented();
                    return;
                } else {
                    String str6 = (String) call.argument("path");
                    String str7 = (String) call.argument("target");
                    // A missing target defaults to "both".
                    if (str7 == null) {
                        str7 = "both";
                    }
                    // A null or empty path is rejected with BAD_ARGS before any thread starts.
                    if (str6 == null || str6.length() == 0) {
                        z = false;
                    }
                    if (!z) {
                        ((FlutterResult) result).error("BAD_ARGS", "Missing image path", null);
                        return;
                    }
                    // The work runs on a new thread and the result object goes with it, so no
                    // reply is sent here.
                    new Thread(new BackgroundTask(str6, mainActivity4, str7, (FlutterResult) result, 9)).start();
                    return;
                }
        }
    }
}
