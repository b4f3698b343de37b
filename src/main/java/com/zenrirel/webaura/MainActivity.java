/*
 * Hosts the Flutter UI and links it to native Android features over named method channels.
 * configureFlutterEngine registers the plugins, one router per channel name, and three webview
 * helpers that it keeps in fields. cleanUpFlutterEngine detaches those handlers and releases the
 * helpers and the speech recognizer. The lifecycle callbacks use shared fields to coordinate
 * picture-in-picture, background media playback and the notification. Speech recognition keeps one
 * pending Flutter result and a timeout, and every finishing path clears both. The integrity report
 * gathers signing, debuggable, installer, su-path and package evidence into one ordered map.
 */
package com.zenrirel.webaura;

import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.AdblockHandler;
import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import unnamed.PluginCallRouter;
import unnamed.ChromeShimHandler;
import unnamed.HexByteFormatter;
import unnamed.ContextSwitcher;
import unnamed.DispatchFunction;
import unnamed.EmptyRules;
import unnamed.EngineHandle;
import unnamed.BackgroundPollTask;
import unnamed.FlutterHostActivity;
import unnamed.FlutterHostFragment;
import unnamed.FlutterResult;
import unnamed.AudioExtractorPlugin;
import unnamed.MediaNotificationHelper;
import unnamed.MediaStorePlugin;
import unnamed.NotImplementedHandler;
import unnamed.MethodCall;
import unnamed.MethodChannel;
import unnamed.SaveFolderPlugin;
import unnamed.SecureScreenTask;
import unnamed.SharePlugin;
import unnamed.SharedMediaTask;
import unnamed.ShimSweepTask;
import unnamed.SnapshotHandler;
import unnamed.SpeechRecognitionListener;
import unnamed.SpeechRestartTask;

public final class MainActivity extends FlutterHostActivity {

   public final String wallpaperChannelName = "com.zenrirel.webaura/wallpaper";
   public final String defaultsChannelName = "com.zenrirel.webaura/defaults";
   public MethodChannel pipChannel;
   /**
    * Passed to startActivityForResult when the browser role dialog is launched from
    * requestDefaultBrowser.
    */
   public final int browserRoleRequestCode = 4823; // request code for the browser role request
   public final String wakelockChannelName = "com.zenrirel.webaura/wakelock";
   public final String speechChannelName = "com.zenrirel.webaura/speech";
   public final String integrityChannelName = "com.zenrirel.webaura/integrity";
   public final String bgMediaChannelName = "com.zenrirel.webaura/bg_media";

   // Metadata shown in the background media notification.
   public String mediaTitle = "Playing in background";
   public String mediaArtist = "";
   /**
    * Raw artwork bytes passed to the notification helper. It stays null until a metadata call
    * supplies it, and later calls without artwork keep the last value.
    */
   public byte[] artwork;
   /**
    * Sent with the notification. It starts true, so a notification shown before any metadata call
    * reports the media as playing.
    */
   public boolean mediaPlaying = true;
   public SpeechRecognizer speechRecognizer;
   /**
    * Flutter result of the speech request in progress. It is null when nothing waits, and
    * finishSpeechWithError and the permission callback use that to answer a request only once.
    */
   public FlutterResult speechResult;
   /**
    * Timeout runnable posted on timeoutHandler. cancelSpeechTimeout removes it and nulls the
    * field.
    */
   public SpeechRestartTask speechTimeout;

   /**
    * Main-looper handler used only for the speech timeout, kept apart from mainHandler, which
    * carries the delayed background stop.
    */
   public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
   public String partialSpeechText = ""; // latest partial transcript

   public final String pipChannelName = "com.zenrirel.webaura/pip";
   public final String logTag = "WebAuraMainActivity";
   /**
    * When true, onPause and onStop always push the media notification, and onPause schedules no
    * delayed stop.
    */
   public boolean keepPlayingInBackground;
   /**
    * Gates the call to activateBackgroundOwner in onPause. When false, that call is skipped
    * because of the && short-circuit.
    */
   public boolean autoPipEnabled;
   public MethodChannel bgMediaChannel;
   /**
    * Delayed task posted by onPause. It is kept here so that clearPendingStop can remove it on
    * resume, on entering PiP or on destroy.
    */
   public SpeechRestartTask pendingBackgroundStop;
   public SnapshotHandler webviewSnapshotHandler;
   public ChromeShimHandler webviewChromeShim;
   public AdblockHandler webviewAdblock;
   /**
    * Set just before enterPictureInPictureMode and cleared by onPictureInPictureModeChanged or on
    * failure. onPause checks it so that a pause caused by entering PiP skips the
    * background-playback logic.
    */
   public boolean inPipTransition;
   /**
    * False between onPause and onResume.
    */
   public boolean resumed = true;
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Request code for the microphone permission, matched in onRequestPermissionsResult.
    */
   public final int micPermissionRequestCode = 9027;

   // Common su binary locations.
   public final List<String> suRootPaths = CollectionsKt.listOf(new String[]{"/sbin/su", "/system/bin/su", "/system/xbin/su",
         "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/system/sd/xbin/su",
         "/system/bin/failsafe/su", "/su/bin/su", "/system/app/Superuser.apk", "/system/xbin/daemonsu",
         "/system/xbin/mu"});

   // Known cheat / root-tool packages.
   public final List<String> cheatPackages = CollectionsKt.listOf(new String[]{"com.chelpus.lackypatch",
         "com.dimonvideo.luckypatcher", "com.forpda.lp",
         "com.android.vending.billing.InAppBillingService.LUCK",
         "com.android.vending.billing.InAppBillingService.LACK",
         "com.android.vending.billing.InAppBillingService.CLON",
         "com.android.vending.billing.InAppBillingService.COIN", "uret.jasi2169.patcher",
         "zone.jasi2169.uretpatcher", "com.applisto.appcloner", "com.topjohnwu.magisk", "eu.chainfire.supersu",
         "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.saurik.substrate",
         "de.robv.android.xposed.installer"});

   /**
    * Default PiP aspect ratio of 16:9, used by onUserLeaveHint. As static fields these are shared
    * by every instance of the activity and outlive activity recreation.
    */
   public static int pipAspectWidth = 16;

   public static int pipAspectHeight = 9;

   /**
    * Static flag. When true, onUserLeaveHint enters PiP. onResume outside PiP and leaving PiP both
    * reset it to false.
    */
   public static boolean pipWanted;

   /**
    * Tears down what configureFlutterEngine set up. It clears the handlers on seven channel names,
    * releases the snapshot, shim and adblock helpers through their own fields, then stops the
    * speech timeout and releases the recognizer.
    */
   @Override
   public final void cleanUpFlutterEngine(EngineHandle flutterEngine) {
      for (String name : new String[]{defaultsChannelName, wakelockChannelName, pipChannelName, speechChannelName,
            integrityChannelName, bgMediaChannelName, wallpaperChannelName}) {
         // A new MethodChannel on the same messenger and name replaces the registered handler, so
         // passing null detaches it.
         new MethodChannel(flutterEngine.executor.messenger, name).setMethodCallHandler(null);
      }
      pipChannel = null;
      SnapshotHandler snapshot = webviewSnapshotHandler;
      if (snapshot != null) {
         Lazy thread = snapshot.workerThread;
         // The activity reference is dropped before the worker thread is stopped, and the helper
         // field is then nulled.
         snapshot.activity = null;
         if (((HandlerThread) thread.getValue()).isAlive()) {
            ((HandlerThread) thread.getValue()).quitSafely();
         }
      }
      webviewSnapshotHandler = null;
      ChromeShimHandler shim = webviewChromeShim;
      if (shim != null) {
         // Removes the shim's queued background polls, then its sweep task, before its channel and
         // activity reference are cleared.
         shim.clearPendingCallbacks();
         ShimSweepTask sweep = (ShimSweepTask) shim.sweepTask;
         if (sweep != null) {
            ((Handler) shim.canvas).removeCallbacks(sweep);
         }
         shim.sweepTask = null;
         shim.subtitleState = null;
         MethodChannel shimChannel = (MethodChannel) shim.channel;
         if (shimChannel != null) {
            shimChannel.setMethodCallHandler(null);
         }
         shim.channel = null;
         shim.activityRef = null;
      }
      webviewChromeShim = null;
      AdblockHandler adblock = webviewAdblock;
      if (adblock != null) {
         MethodChannel adblockChannel = adblock.channel;
         if (adblockChannel != null) {
            adblockChannel.setMethodCallHandler(null);
         }
         adblock.channel = null;
         adblock.activity = null;
      }
      webviewAdblock = null;
      cancelSpeechTimeout();
      // cancel and destroy sit in separate try blocks, so a failing cancel still lets destroy run.
      // The result is dropped without a reply.
      try {
         SpeechRecognizer recognizer = speechRecognizer;
         if (recognizer != null) {
            recognizer.cancel();
         }
      } catch (Exception e) {
         // ignore
      }
      try {
         SpeechRecognizer recognizer = speechRecognizer;
         if (recognizer != null) {
            recognizer.destroy();
         }
      } catch (Exception e) {
         // ignore
      }
      speechRecognizer = null;
      speechResult = null;
      partialSpeechText = "";
   }

   /**
    * Runs for each attached engine. Generated plugins are registered only when no Flutter fragment
    * is found or its delegate's engineFromHost flag is false. After that, four plugins and every
    * channel handler are added. The pip and background-media channels, plus the three webview
    * helpers, are kept in fields for later calls and for cleanup.
    */
   @Override
   public final void configureFlutterEngine(EngineHandle flutterEngine) {
      FlutterHostFragment fragment = this.flutterFragment;
      if (fragment == null) {
         // Falls back to the fragment manager tag when the field is not set yet.
         fragment = ((FlutterHostFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment"));
      }
      if (fragment == null || !fragment.delegate.engineFromHost) {
         ContextSwitcher.registerPlugins(flutterEngine);
      }
      flutterEngine.plugins.add(new MediaStorePlugin());
      flutterEngine.plugins.add(new SaveFolderPlugin());
      flutterEngine.plugins.add(new SharePlugin());
      flutterEngine.plugins.add(new AudioExtractorPlugin());

      // The distribution and app-update names are declared at the bottom of the class, but
      // instance field initializers all run at construction, before this method.
      new MethodChannel(flutterEngine.executor.messenger, distributionChannelName).setMethodCallHandler(new NotImplementedHandler(20));
      // Each PluginCallRouter gets this activity and a different integer, one per channel, so the
      // same router class serves several channels.
      new MethodChannel(flutterEngine.executor.messenger, defaultsChannelName).setMethodCallHandler(new PluginCallRouter(this, 0));
      new MethodChannel(flutterEngine.executor.messenger, wakelockChannelName).setMethodCallHandler(new PluginCallRouter(this, 4));
      this.pipChannel = new MethodChannel(flutterEngine.executor.messenger, pipChannelName);
      this.pipChannel.setMethodCallHandler(new PluginCallRouter(this, 2));
      Log.d(logTag, "Registering speech channel: " + speechChannelName);
      new MethodChannel(flutterEngine.executor.messenger, speechChannelName).setMethodCallHandler(new PluginCallRouter(this, 3));
      new MethodChannel(flutterEngine.executor.messenger, integrityChannelName).setMethodCallHandler(new PluginCallRouter(this, 1));
      bgMediaChannel = new MethodChannel(flutterEngine.executor.messenger, bgMediaChannelName);
      // Static listener on the media service, set before the channel handler. onDestroy nulls it
      // only when the activity is finishing.
      WebviewMediaService.eventListener = new DispatchFunction(this, 5);
      bgMediaChannel.setMethodCallHandler(new PluginCallRouter(this, 5));
      new MethodChannel(flutterEngine.executor.messenger, appUpdateChannelName).setMethodCallHandler(new NotImplementedHandler(19));
      new MethodChannel(flutterEngine.executor.messenger, wallpaperChannelName).setMethodCallHandler(new PluginCallRouter(this, 6));
      SnapshotHandler snapshot = new SnapshotHandler(this);
      new MethodChannel(flutterEngine.executor.messenger, "com.zenrirel.webaura/webview_snapshot")
          .setMethodCallHandler(snapshot);
      webviewSnapshotHandler = snapshot;
      ChromeShimHandler shim = new ChromeShimHandler();
      // The shim is wired before registration: activity, a main-looper handler for its delayed
      // tasks, a list that tracks pending polls, and a weak map so entries do not keep their keys
      // alive.
      shim.activityRef = this;
      shim.canvas = new Handler(Looper.getMainLooper());
      shim.addedListeners = new ArrayList<>();
      shim.sharedState = new WeakHashMap<>();
      MethodChannel shimChannel = new MethodChannel(flutterEngine.executor.messenger, "com.zenrirel.webaura/webview_chrome_shim");
      shimChannel.setMethodCallHandler(shim);
      shim.channel = shimChannel;
      webviewChromeShim = shim;
      AdblockHandler adblock = new AdblockHandler();
      adblock.activity = this;
      // The adblock handler starts with an empty rule set.
      adblock.rules = EmptyRules.INSTANCE;
      MethodChannel adblockChannel = new MethodChannel(flutterEngine.executor.messenger, "com.zenrirel.webaura/webview_adblock");
      adblockChannel.setMethodCallHandler(adblock);
      adblock.channel = adblockChannel;
      webviewAdblock = adblock;
   }

   /**
    * Dispatches browser-related calls by switching on the method name's hash. Each case then
    * checks the exact string with equals, so a different name with the same hash falls out of the
    * switch to notImplemented. Platform failures are reported as "UNAVAILABLE" errors or as a
    * false result, depending on the method.
    */
   public static void handleBrowserCall(MainActivity activity, @androidx.annotation.NonNull MethodCall call, @androidx.annotation.NonNull FlutterResult result) {
      String method = call.method;
      if (method != null) {
         switch (method.hashCode()) {
            case -1168711611: {
               if (!method.equals("setSecureScreen")) {
                  break;
               }
               Boolean enableArgument = (Boolean) call.argument("enable");
               // A missing or null "enable" argument counts as false.
               boolean enable = enableArgument == null ? false : enableArgument;
               // The task gets the result, so it replies once the window change runs on the UI
               // thread.
               activity.runOnUiThread(new SecureScreenTask(enable, activity, result));
               return;
            }
            case 457367448: {
               if (!method.equals("openNotificationSettings")) {
                  break;
               }
               try {
                  Intent intent;
                  // From API 26 (O) the app's own notification settings page opens; older versions
                  // fall back to the app details page.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                     intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                  } else {
                     intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                     intent.setData(Uri.parse("package:" + activity.getPackageName()));
                  }
                  // NEW_TASK lets the settings screen start as its own task.
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  activity.startActivity(intent);
                  result.success(null);
               } catch (Exception e) {
                  result.error("UNAVAILABLE", e.getMessage(), null);
               }
               return;
            }
            case -1839775080: {
               if (!method.equals("moveTaskToBack")) {
                  break;
               }
               boolean ok;
               try {
                  // The result is the platform's boolean. An exception also yields false instead
                  // of an error.
                  ok = activity.moveTaskToBack(true);
               } catch (Exception e) {
                  ok = false;
               }
               result.success(ok);
               return;
            }
            case 1374075348: {
               if (!method.equals("openDefaultBrowserSettings")) {
                  break;
               }
               try {
                  Intent intent;
                  // Default-apps settings exist from API 29 (Q). Below that, the app details page
                  // is shown instead.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                     intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                  } else {
                     intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                     intent.setData(Uri.parse("package:" + activity.getPackageName()));
                  }
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  activity.startActivity(intent);
                  result.success(null);
               } catch (Exception e) {
                  result.error("UNAVAILABLE", e.getMessage(), null);
               }
               return;
            }
            case 656349553: {
               if (!method.equals("isDefaultBrowser")) {
                  break;
               }
               boolean isDefault = false;
               try {
                  // RoleManager is queried only on API 29+. On older versions rm stays null, so
                  // the resolve probe below is used.
                  RoleManager rm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                      ? ((RoleManager) activity.getSystemService(RoleManager.class))
                      : null;
                  if (rm != null && rm.isRoleAvailable(RoleManager.ROLE_BROWSER)) {
                     isDefault = rm.isRoleHeld(RoleManager.ROLE_BROWSER);
                  } else {
                     // Asks which activity would open a plain web link by default. If a chooser
                     // rather than one app resolves, its package differs from ours and the result
                     // is false.
                     Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com"));
                     ResolveInfo resolved = activity.getPackageManager().resolveActivity(probe, PackageManager.MATCH_DEFAULT_ONLY);
                     ActivityInfo _it = resolved != null ? resolved.activityInfo : null;
                     isDefault = activity.getPackageName().equals((_it != null ? _it.packageName : null));
                  }
               } catch (Exception e) {
                  // Any failure reports false, not an error.
                  isDefault = false;
               }
               result.success(isDefault);
               return;
            }
            case -1047909866: {
               if (!method.equals("requestDefaultBrowser")) {
                  break;
               }
               try {
                  // True only when the role dialog was started. If the role is already held or
                  // unavailable, settings open and the reply is false.
                  boolean launched = false;
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                     RoleManager rm = ((RoleManager) activity.getSystemService(RoleManager.class));
                     if (rm != null
                         && rm.isRoleAvailable(RoleManager.ROLE_BROWSER)
                         && !rm.isRoleHeld(RoleManager.ROLE_BROWSER)) {
                        Intent roleIntent = rm.createRequestRoleIntent(RoleManager.ROLE_BROWSER);
                        activity.startActivityForResult(roleIntent, activity.browserRoleRequestCode);
                        launched = true;
                     }
                  }
                  if (!launched) {
                     // Below API 29 the app details page is shown.
                     Intent fallback = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                         ? new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
                         : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                             .setData(Uri.parse("package:" + activity.getPackageName()));
                     fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     activity.startActivity(fallback);
                  }
                  result.success(launched);
               } catch (Exception e) {
                  result.error("UNAVAILABLE", e.getMessage(), null);
               }
               return;
            }
         }
      }
      // Reached for a null method, an unknown name, or a hash match whose string differs.
      result.notImplemented();
   }

   /**
    * Answers "getReport" with a map of five entries in insertion order: signingSha256 (null if
    * unreadable), debuggable, installer (null if unknown), rootBinaries and suspectPackages. Any
    * other method is notImplemented. An exception outside the inner guards replies
    * "INTEGRITY_ERROR".
    */
   public static void handleIntegrityCall(MainActivity activity, @androidx.annotation.NonNull MethodCall call, @androidx.annotation.NonNull FlutterResult result) {
      if (!Intrinsics.areEqual(call.method, "getReport")) {
         result.notImplemented();
         return;
      }
      try {
         // Signing certificate evidence.
         String sha256 = activity.signingSha256();
         // True when the application info carries the debuggable flag.
         boolean debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

         // Installer package, via the API-appropriate source.
         String installer = null;
         try {
            // getInstallSourceInfo exists from API 30 (R); older versions use the older installer
            // query. Any failure leaves null.
            installer = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                ? activity.getPackageManager().getInstallSourceInfo(activity.getPackageName()).getInstallingPackageName()
                : activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
         } catch (Exception e) {
            installer = null;
         }

         // su-binary presence; paths that can't be checked are skipped.
         boolean rooted = false;
         for (String p : activity.suRootPaths) {
             try {
                 // Stops at the first path that exists, so a single hit makes the flag true.
                 if (new File(p).exists()) { rooted = true; break; }
             } catch (Exception e) { /* not visible → skip */ }
         }

         // Installed cheat / root-tool packages.
         PackageManager pm = activity.getPackageManager();
         java.util.List<String> found = new java.util.ArrayList<>();
         for (String pkg : activity.cheatPackages) {
            // getPackageInfo throws when a package cannot be found, so only packages that resolve
            // are added, in list order. An empty list means none resolved.
            try { pm.getPackageInfo(pkg, 0); found.add(pkg); } catch (Exception ignored) { }
         }

         java.util.Map<String, Object> data = new java.util.LinkedHashMap<>();
         data.put("signingSha256", sha256);
         data.put("debuggable", debuggable);
         data.put("installer", installer);
         data.put("rootBinaries", rooted);
         data.put("suspectPackages", found);
         result.success(data);
      } catch (Exception e) {
         result.error("INTEGRITY_ERROR", e.getMessage(), null);
      }
   }

   /**
    * Starts one listening session and stores result until a listener event, the 10-second timeout,
    * or finishSpeechWithError replies. When recognition is unavailable, the reply is a plain
    * message passed to success rather than an error, and no state changes.
    */
   public final void startSpeechRecognition(@androidx.annotation.NonNull FlutterResult result) {
      if (!SpeechRecognizer.isRecognitionAvailable(this)) {
         result.success("Speech recognition is not available on this device");
         return;
      }
      speechResult = result;
      partialSpeechText = "";
      // Drops any timeout from an earlier session before a new recognizer is created.
      cancelSpeechTimeout();
      SpeechRecognizer recognizer;
      try {
         recognizer = SpeechRecognizer.createSpeechRecognizer(this);
      } catch (Exception e) {
         finishSpeechWithError("Speech recognition could not start");
         return;
      }
      // The recognizer is stored before the listener is attached, so the finishing paths can
      // release it.
      speechRecognizer = recognizer;
      recognizer.setRecognitionListener(new SpeechRecognitionListener(this));
      Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
      intent.putExtra(
          RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
      intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
      // Partial results are requested; partialSpeechText holds the latest one and is reset above.
      intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
      intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
      intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, java.util.Locale.getDefault().toLanguageTag());
      // Input of at least 1000 ms, and 1300 ms of silence counts as complete or possibly complete.
      intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 1000L);
      intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 1300L);
      intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 1300L);
      try {
         recognizer.startListening(intent);
         // Cancelled again so that exactly one timeout is pending, 10_000 ms after listening
         // starts.
         cancelSpeechTimeout();
         speechTimeout = new SpeechRestartTask(this, 0);
         timeoutHandler.postDelayed(speechTimeout, SPEECH_TIMEOUT_MS);
      } catch (Exception e) {
         finishSpeechWithError("Speech recognition could not start");
      }
   }

   /**
    * Removes the pending speech timeout, if any. It is safe to call repeatedly because the field
    * is nulled afterwards.
    */
   public final void cancelSpeechTimeout() {
      Runnable timeout = speechTimeout;
      if (timeout != null) {
         timeoutHandler.removeCallbacks(timeout);
      }
      speechTimeout = null;
   }

   /**
    * Ends the pending speech request by passing the trimmed message to success. With no pending
    * result it returns at once, so a second call does nothing.
    */
   public final void finishSpeechWithError(@androidx.annotation.NonNull String message) {
      FlutterResult result = speechResult;
      if (result == null) {
         return;
      }
      // The result is taken before the recognizer is released, so a listener callback arriving
      // during shutdown finds no result to answer.
      speechResult = null;
      cancelSpeechTimeout();
      // stopListening, cancel and destroy each get their own try block, so a failure in one still
      // lets the later steps run.
      try {
         SpeechRecognizer recognizer = speechRecognizer;
         if (recognizer != null) {
            recognizer.stopListening();
         }
      } catch (Exception e) {
         // ignore
      }
      try {
         SpeechRecognizer recognizer = speechRecognizer;
         if (recognizer != null) {
            recognizer.cancel();
         }
      } catch (Exception e) {
         // ignore
      }
      try {
         SpeechRecognizer recognizer = speechRecognizer;
         if (recognizer != null) {
            recognizer.destroy();
         }
      } catch (Exception e) {
         // ignore
      }
      speechRecognizer = null;
      // The message is trimmed before reply, for example "  no match " becomes "no match".
      result.success(StringsKt.trim(message).toString());
      partialSpeechText = "";
   }

   /**
    * Handles only the microphone request code. The waiting speech result is taken out of
    * speechResult and either restarts recognition or gets a denial message.
    */
   @java.lang.Override()
   public final void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (requestCode != micPermissionRequestCode) {
         return;
      }
      FlutterResult result = speechResult;
      if (result == null) {
         return;
      }
      // Cleared here because startSpeechRecognition stores the result again.
      speechResult = null;
      // An empty grant array, as when the request is interrupted, counts as denied.
      boolean granted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
      if (granted) {
         startSpeechRecognition(result);
      } else {
         result.success("Microphone permission denied");
      }
   }

   /**
    * Chooses a display mode, marks the activity resumed, and drops the background work started by
    * onPause: the delayed stop, the shim's polls and sweep, and the playback notification. PiP
    * intent is reset only when not in PiP mode.
    */
   @java.lang.Override()
   public final void onResume() {
      super.onResume();

      // Prefer the highest refresh rate among the display modes that match the current one.
      android.view.Display display = null;
      // getDisplay on the activity exists from API 30; older versions use the window manager's
      // default display.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
           display = getDisplay();
      } else {
           display = getWindowManager().getDefaultDisplay();
      }

      if (display != null) {
           android.view.Display.Mode currentMode = display.getMode();
           android.view.Display.Mode[] supportedModes = display.getSupportedModes();
           Sequence modes = supportedModes.length == 0
                 ? SequencesKt.emptySequence()
                 : ArraysKt.asSequence(supportedModes);
           // The candidate modes are those kept by the filter that compares each one with
           // currentMode.
           java.util.Iterator candidates = SequencesKt.filter(modes, new DispatchFunction(currentMode, 4)).iterator();
           android.view.Display.Mode bestMode = null;
           if (candidates.hasNext()) {
                bestMode = (android.view.Display.Mode) candidates.next();
                float bestRate = bestMode.getRefreshRate();
                while (candidates.hasNext()) {
                     android.view.Display.Mode candidate = (android.view.Display.Mode) candidates.next();
                     float rate = candidate.getRefreshRate();
                     // A strict comparison keeps the first mode on equal rates. For candidates of
                     // 60, 90 and 120 Hz, 120 is chosen.
                     if (Float.compare(bestRate, rate) < 0) {
                          bestMode = candidate;
                          bestRate = rate;
                     }
                }
           }
           if (bestMode != null) {
                android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
                // Window attributes are written only when the preferred mode changes, which avoids
                // a redundant relayout on each resume.
                if (params.preferredDisplayModeId != bestMode.getModeId()) {
                    params.preferredDisplayModeId = bestMode.getModeId();
                    params.preferredRefreshRate = bestMode.getRefreshRate();
                    getWindow().setAttributes(params);
                }
           }
      }
      resumed = true;
      clearPendingStop();
      ChromeShimHandler shim = webviewChromeShim;
      if (shim != null) {
         shim.clearPendingCallbacks();
         ShimSweepTask prev = (ShimSweepTask) shim.sweepTask;
         if (prev != null) {
            ((Handler) shim.canvas).removeCallbacks(prev);
         }
         shim.sweepTask = null;
         // Resets two page flags through the shim; the try/catch inside the script keeps a page
         // error from escaping.
         shim.evaluateScript("try{window.__waAppBg=null;window.__waBgUserPaused=false;}catch(e){}");
         shim.subtitleState = null;
      }
      MediaNotificationHelper.stopPlayback(this);
      if (!isInPictureInPictureMode()) {
         pipWanted = false;
      }
   }

   @java.lang.Override()
   public final void onNewIntent(@androidx.annotation.NonNull android.content.Intent intent) {
      super.onNewIntent(intent);
      // setIntent makes later getIntent calls see this intent, not the launch one.
      setIntent(intent);
      if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_SEND) || Intrinsics.areEqual(intent.getAction(), Intent.ACTION_VIEW)) {
         String type = intent.getType();
         // The prefix test is case-sensitive, so "video/mp4" matches but "Video/mp4" does not.
         if (type != null && (StringsKt.startsWith(type, "video/", false) || StringsKt.startsWith(type, "audio/", false))) {
            // The typed getParcelableExtra exists from API 33. The stream extra is preferred and
            // the intent's data URI is the fallback.
            android.net.Uri uri = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
                  ? intent.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class)
                  : intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                uri = intent.getData();
            }
            if (uri != null) {
               // The shared media is handled on a new background thread, off the main thread.
               new Thread(new SharedMediaTask(this, uri, type, 4)).start();
            }
         }
      }
   }

   /**
    * Unless in PiP or entering it, pausing while background playback is wanted shows the media
    * notification and schedules page polls and a sweep through the shim. When playback continues
    * only because of auto-PiP, a stop is also scheduled 8 seconds later. resumed is set to false
    * first, before any early return.
    */
   @java.lang.Override()
   public final void onPause() {
         resumed = false;
         if (isInPictureInPictureMode() || inPipTransition) {
            super.onPause();
            return;
         }
         // activateBackgroundOwner runs only when autoPipEnabled is true and a shim exists. Its
         // result decides whether auto-PiP playback applies.
         boolean appPlaying = autoPipEnabled && (webviewChromeShim != null && webviewChromeShim.activateBackgroundOwner());

         if (keepPlayingInBackground || appPlaying) {
            updateMediaNotification();

            // Re-check the page's media state a few times while moving to the background.
               ChromeShimHandler shim = webviewChromeShim;
            if (shim != null) {
               Handler handler = (Handler) shim.canvas;
               // Earlier polls are removed first, so repeated pauses do not stack sets of six.
               shim.clearPendingCallbacks();
               // Delays are in milliseconds and measured from this call, not from each other, so
               // the six polls land at 0, 0.18, 0.6, 1.5, 3 and 6 seconds after the pause. Each
               // poll is kept in addedListeners so that clearPendingCallbacks can remove all of them at once.
               long[] delays = {0L, 180L, 600L, 1500L, 3000L, 6000L};
               for (long delay : delays) {
                     BackgroundPollTask poll = new BackgroundPollTask(shim, 12);
                     ((ArrayList) shim.addedListeners).add(poll);
                     handler.postDelayed(poll, delay);
               }
                     // Only one sweep task is kept: the old one is removed before the new one is
                     // posted at once.
                     ShimSweepTask prev = (ShimSweepTask) shim.sweepTask;
                     if (prev != null) {
                        handler.removeCallbacks(prev);
                     }
                     ShimSweepTask sweep = new ShimSweepTask(shim, 7);
                     shim.sweepTask = sweep;
                     handler.post(sweep);
            }
            // The delayed stop applies only to the auto-PiP case. With keepPlayingInBackground
            // set, playback has no timed stop.
            if (appPlaying && !keepPlayingInBackground) {
                  // Removes any earlier delayed stop so only one stays pending.
                  clearPendingStop();
                  SpeechRestartTask task = new SpeechRestartTask(this, 1);
                  pendingBackgroundStop = task;
                  mainHandler.postDelayed(task, 8000L);
            }
         }
      super.onPause();
   }

   /**
    * Clears inPipTransition and reports the new mode to Flutter on the pip channel. Entering PiP
    * cancels the delayed stop and the notification, resets the shim's background state, then calls
    * activateBackgroundOwner and posts a fresh sweep. Leaving PiP only resets the shim's state and
    * pipWanted.
    */
   @java.lang.Override()
   public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @androidx.annotation.NonNull android.content.res.Configuration newConfig) {
      super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
      inPipTransition = false;
      if (pipChannel != null) {
         // No reply callback is given, so the Dart side's answer is ignored.
         pipChannel.invokeMethod("pipModeChanged", isInPictureInPictureMode, null);
      }
      if (isInPictureInPictureMode) {
         clearPendingStop();
         MediaNotificationHelper.stopPlayback(this);

         ChromeShimHandler shim = webviewChromeShim;
         if (shim != null) {
            shim.clearPendingCallbacks();
            ShimSweepTask pending = (ShimSweepTask) shim.sweepTask;
            if (pending != null) {
               ((Handler) shim.canvas).removeCallbacks(pending);
            }
            shim.sweepTask = null;
            shim.evaluateScript("try{window.__waAppBg=null;window.__waBgUserPaused=false;}catch(e){}");
            shim.subtitleState = null;
         }
         // Runs after the reset above, so the fresh sweep does not sit behind any earlier one.
         if (webviewChromeShim != null) {
            webviewChromeShim.activateBackgroundOwner();
            Handler handler = (Handler) webviewChromeShim.canvas;
            ShimSweepTask prev = (ShimSweepTask) webviewChromeShim.sweepTask;
            if (prev != null) {
               handler.removeCallbacks(prev);
            }
            ShimSweepTask sweep = new ShimSweepTask(webviewChromeShim, 7);
            webviewChromeShim.sweepTask = sweep;
            handler.post(sweep);
         }
      } else {
         ChromeShimHandler shim = webviewChromeShim;
         if (shim != null) {
            shim.clearPendingCallbacks();
            ShimSweepTask pending = (ShimSweepTask) shim.sweepTask;
            if (pending != null) {
               ((Handler) shim.canvas).removeCallbacks(pending);
            }
            shim.sweepTask = null;
            shim.evaluateScript("try{window.__waAppBg=null;window.__waBgUserPaused=false;}catch(e){}");
            shim.subtitleState = null;
         }
         pipWanted = false;
      }
   }

   @java.lang.Override()
   public final void onDestroy() {
      // The delayed stop is removed on every destroy, including recreation, so it cannot run
      // afterwards.
      clearPendingStop();
      // Detach the service listener and media channel only when the activity is really finishing.
      if (isFinishing()) {
         WebviewMediaService.eventListener = null;
         bgMediaChannel = null;
      }
      super.onDestroy();
   }

   /**
    * With keepPlayingInBackground set, the notification is refreshed again once the activity is no
    * longer visible.
    */
   @java.lang.Override()
   public final void onStop() {
      super.onStop();
      if (keepPlayingInBackground) {
         updateMediaNotification();
      }
   }

   /**
    * Called when the user leaves the app, for example with the home button. PiP starts only if
    * pipWanted is set and the API is 26 or higher, using the static aspect ratio.
    */
   @java.lang.Override()
   public final void onUserLeaveHint() {
      super.onUserLeaveHint();
      if (pipWanted && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
         enterPipMode(pipAspectWidth, pipAspectHeight);
      }
   }

   /**
    * Builds PiP parameters from a width and height, clamped to at least 1, so 0×9 becomes 1:9 and
    * 16×9 stays 16:9. The decor view's on-screen rectangle is added as an optional source hint.
    */
   public static android.app.PictureInPictureParams buildPipParams(MainActivity activity, int width, int height) {
      android.app.PictureInPictureParams.Builder builder = new android.app.PictureInPictureParams.Builder();
      int w = width < 1 ? 1 : width;
      int h = height < 1 ? 1 : height;
      builder.setAspectRatio(new android.util.Rational(w, h));

      // Source rect hint: the decor view's current on-screen rect.
      try {
            android.view.View decor = activity.getWindow().getDecorView();
            android.graphics.Rect bounds = new android.graphics.Rect();
            // If the visible rect is unavailable or empty, the view's screen position and size are
            // used, each at least 1 pixel, so a zero-size view still gives a non-empty rect.
            if (!decor.getGlobalVisibleRect(bounds) || bounds.isEmpty()) {
               int[] loc = new int[2];
               decor.getLocationOnScreen(loc);
               bounds.set(loc[0], loc[1], loc[0] + Math.max(decor.getWidth(), 1), loc[1] + Math.max(decor.getHeight(), 1));
            }
            if (!bounds.isEmpty()) {
               builder.setSourceRectHint(bounds);
            }
      } catch (Throwable ignored) {
            // best-effort: the hint is optional
      }
      // From API 31 (S) seamless resize is turned on and automatic entry is turned off, so PiP
      // starts only through explicit calls such as onUserLeaveHint.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
         builder.setSeamlessResizeEnabled(true);
         builder.setAutoEnterEnabled(false);
      }
      return builder.build();
   }

   /**
    * Returns whether PiP was entered. inPipTransition is true only while an entry is under way,
    * and is reset when the platform declines or any exception occurs, so that onPause will not
    * skip its background logic.
    */
   public final boolean enterPipMode(int width, int height) {
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
         return false;
      }
      try {
         inPipTransition = true;
         android.app.PictureInPictureParams params = buildPipParams(this, width, height);
         boolean entered = enterPictureInPictureMode(params);
         if (!entered) {
            inPipTransition = false;
         }
         return entered;
      } catch (Exception e) {
         inPipTransition = false;
         return false;
      }
   }

   /**
    * Removes the delayed background stop, if one is pending, and nulls the field, so it is safe to
    * call repeatedly.
    */
   public final void clearPendingStop() {
         Runnable pendingStop = pendingBackgroundStop;
         if (pendingStop != null) {
            mainHandler.removeCallbacks(pendingStop);
         }
         pendingBackgroundStop = null;
   }

   /**
    * Copies the metadata arguments that are present into the notification fields. A missing key
    * keeps the previous value. A blank title is ignored, so "  " leaves mediaTitle unchanged,
    * while an empty artist string is accepted. It does not refresh the notification.
    */
   public final void updateMediaMetadata(MethodCall call) {
      String t = ((String) call.argument("title"));
         if (t != null) {
            boolean _isNonBlank = t.trim().length() > 0;
            if (_isNonBlank) { }
                  else {
                     t = null;
                  }
                  if (t != null) {
                     mediaTitle = t;
                  }
      }
      String a = ((String) call.argument("artist"));
         if (a != null) {
            mediaArtist = a;
         }
      byte[] art = ((byte[]) call.argument("artwork"));
         if (art != null) {
            this.artwork = art;
         }
      Boolean p = ((Boolean) call.argument("isPlaying"));
      if (p != null) {
         mediaPlaying = p;
      }
   }

   /**
    * Shows or refreshes the media notification with the current title, artist, artwork and playing
    * flag.
    */
   public final void updateMediaNotification() {
      MediaNotificationHelper.startPlayback(this, mediaTitle, mediaArtist, artwork, mediaPlaying);
   }

   /** SHA-256 of the first signing certificate as a hex string, or null if it can't be read. */
   public final String signingSha256() {
      // The signing certificate request differs by API: signing info from 28 (P), the older
      // signature list below it. Only the first signer is hashed, and any failure returns null.
      try {
         android.content.pm.Signature[] sigs = null;
         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            android.content.pm.PackageInfo pi = getPackageManager().getPackageInfo(
                  getPackageName(), android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES);
            android.content.pm.SigningInfo si =
                  NotImplementedHandler.signingInfoOf(pi);
            if (si != null) {
               sigs = si.getApkContentsSigners();
            }
         } else {
            @android.annotation.SuppressLint("deprecation")
               android.content.pm.PackageInfo pi = getPackageManager().getPackageInfo(
                     getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES);
            sigs = pi.signatures;
         }
         // With no signatures, the report field gets null rather than a hash of nothing.
         if (sigs == null || sigs.length == 0) {
            return null;
         }
         java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
         byte[] digest = md.digest(sigs[0].toByteArray());
         // The 32 digest bytes are joined with no separator, prefix or suffix. A limit of -1 means
         // no truncation, so the "..." marker is never used.
         return ArraysKt.joinToString(digest, "", "", "", -1, "...", new HexByteFormatter(16));
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Delay in milliseconds between starting to listen and the timeout task running.
    */
   private static final long SPEECH_TIMEOUT_MS = 10_000L;

   /** File extension for a media type string, ".tmp" when none matches. */
   public static String extensionFor(String mimeType) {
      // Checks run in this order and the first substring match wins, so "audio/mp4a-latm" gives
      // ".mp4" before the m4a check. Matching is case-sensitive, so "video/MP4" falls through.
      if (StringsKt.contains(mimeType, "mp4", false)) {
         return ".mp4";
      }
      if (StringsKt.contains(mimeType, "m4a", false)) {
         return ".m4a";
      }
      if (StringsKt.contains(mimeType, "mp3", false)) {
         return ".mp3";
      }
      if (StringsKt.contains(mimeType, "wav", false)) {
         return ".wav";
      }
      if (StringsKt.contains(mimeType, "ogg", false)) {
         return ".ogg";
      }
      if (StringsKt.contains(mimeType, "flac", false)) {
         return ".flac";
      }
      if (StringsKt.contains(mimeType, "aac", false)) {
         return ".aac";
      }
      if (StringsKt.contains(mimeType, "opus", false)) {
         return ".opus";
      }
      if (StringsKt.contains(mimeType, "mkv", false)) {
         return ".mkv";
      }
      if (StringsKt.contains(mimeType, "webm", false)) {
         return ".webm";
      }
      if (StringsKt.contains(mimeType, "3gp", false)) {
         return ".3gp";
      }
      if (StringsKt.contains(mimeType, "mov", false)) {
         return ".mov";
      }
      if (StringsKt.contains(mimeType, "avi", false)) {
         return ".avi";
      }
      // A type matching none of these, such as "video/quicktime", gets ".tmp".
      return ".tmp";
   }

   /**
    * Used in configureFlutterEngine. Declared here, but initialized at construction like every
    * other instance field.
    */
   public final String appUpdateChannelName = "com.zenrirel.webaura/app_update";
   public final String distributionChannelName = "com.zenrirel.webaura/distribution";

}
