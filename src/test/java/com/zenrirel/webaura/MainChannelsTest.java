/*
 * Checks the method channels MainActivity registers in configureFlutterEngine: defaults,
 * integrity, pip, speech, wakelock, bg_media, wallpaper, distribution, app_update, and the
 * share-intent path. Each test calls a channel through the recording DartMessenger, then reads
 * what Robolectric's shadows recorded, such as window flags, started activities and services,
 * permission requests and invocations sent back to Dart. Static PiP fields are reset before the
 * activity is built because they outlive one test. Replies finished on another thread are waited
 * for by settle, which sleeps and drains the main looper until the status leaves pending.
 * WallpaperHost is installed as a shadow so the screens a wallpaper was written to can be read
 * back.
 */
package com.zenrirel.webaura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zenrirel.webaura.start.Start;
import com.zenrirel.webaura.start.WallpaperHost;

import unnamed.DartMessenger;

/** MainActivity's own channels, as configureFlutterEngine registers them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.class)
public class MainChannelsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartMessenger dart;

    @Before
    public void start() {
        // pipWanted and both aspect fields are static, so without this reset a test would start
        // with the PiP state and ratio the previous test left.
        MainActivity.pipWanted = false;
        MainActivity.pipAspectWidth = 16;
        MainActivity.pipAspectHeight = 9;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = (DartMessenger) activity.engine.executor.messenger;
    }

    private DartMessenger.Reply call(String channel, String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Only the short channel name is passed in; the app's prefix is added here for every
        // channel.
        return dart.call("com.zenrirel.webaura/" + channel, method, args);
    }

    private static void settle(DartMessenger.Reply reply) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds. The loop stops early once the reply
        // leaves pending, so a reply that never finishes shows up as a failed assertion on its
        // value.
        for (int i = 0; i < 200 && "pending".equals(reply.status); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean windowFlag(int flag) {
        // True when the given bit is set in the window's current layout flags.
        return (activity.getWindow().getAttributes().flags & flag) != 0;
    }

    @Test
    public void defaultsSetSecureScreenAndOpenSettings() {
        // The secure flag is applied through a post to the main thread, so the looper is drained
        // before the flag is read.
        call("defaults", "setSecureScreen", "enable", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windowFlag(WindowManager.LayoutParams.FLAG_SECURE));
        // Calling without the enable argument counts as false and clears FLAG_SECURE again.
        DartMessenger.Reply cleared = call("defaults", "setSecureScreen");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", cleared.status);
        assertFalse(windowFlag(WindowManager.LayoutParams.FLAG_SECURE));

        call("defaults", "openNotificationSettings");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The notification settings intent names this app's package in EXTRA_APP_PACKAGE.
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        call("defaults", "openDefaultBrowserSettings");
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Only the type of the reply is checked, not its value.
        assertTrue(call("defaults", "moveTaskToBack").value instanceof Boolean);
        assertEquals("notImplemented", call("defaults", "unknown").status);
    }

    @Test
    public void defaultBrowserFollowsTheBrowserRole() {
        RoleManager roles = activity.getSystemService(RoleManager.class);
        // The browser role is made available but not held, so isDefaultBrowser answers false and
        // the request starts the role dialog for a result.
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_BROWSER);
        assertEquals(false, call("defaults", "isDefaultBrowser").value);
        assertEquals(true, call("defaults", "requestDefaultBrowser").value);
        // The role request is started for a result with request code 4823.
        assertEquals(4823, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        shadowOf(roles).addHeldRole(RoleManager.ROLE_BROWSER);
        assertEquals(true, call("defaults", "isDefaultBrowser").value);
        // Already held: the settings page opens instead and the answer is false.
        assertEquals(false, call("defaults", "requestDefaultBrowser").value);
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void integrityReportHasTheFiveKeysAndHexDigest() throws Exception {
        byte[] cert = {(byte) 0xAB, 0x01, (byte) 0xFF, 0x10};
        // The package info is changed in place, so when the activity reads its own signing info it
        // finds the test certificate.
        PackageInfo own = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // A fresh SigningInfo gets its signatures through the shadow, since the framework class
        // has no setter for them.
        own.signingInfo = new SigningInfo();
        ((ShadowSigningInfo) Shadow.extract(own.signingInfo)).setSignatures(new Signature[]{new Signature(cert)});
        PackageInfo tool = new PackageInfo();
        // An installed package whose name is on the activity's list shows up in suspectPackages.
        tool.packageName = "com.topjohnwu.magisk";
        shadowOf(activity.getPackageManager()).installPackage(tool);

        Map<?, ?> report = (Map<?, ?>) call("integrity", "getReport").value;
        // The key order is checked too, so the report must keep insertion order for these five
        // keys.
        assertEquals(Arrays.asList("signingSha256", "debuggable", "installer", "rootBinaries", "suspectPackages"), new ArrayList<>(report.keySet()));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(cert)) {
            // Each byte becomes two lowercase hex digits, high nibble first; 0xAB gives "ab", and
            // 0x01 keeps its leading zero as "01".
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        assertEquals(hex.toString(), report.get("signingSha256"));
        assertEquals(false, report.get("rootBinaries"));
        assertEquals(Arrays.asList("com.topjohnwu.magisk"), report.get("suspectPackages"));
        assertEquals("notImplemented", call("integrity", "other").status);
    }

    @Test
    public void pipKeepsTheAspectAndReportsModeChanges() {
        // Width and height are stored as the PiP aspect ratio, here 4 by 3.
        call("pip", "setPipActive", "active", true, "width", 4, "height", 3);
        assertTrue(MainActivity.pipWanted);
        call("pip", "setPipActive", "active", false);
        assertFalse(MainActivity.pipWanted);
        // Turning PiP off keeps the last ratio; missing arguments mean inactive.
        assertEquals(4, MainActivity.pipAspectWidth);
        assertEquals(3, MainActivity.pipAspectHeight);
        // isPipSupported answers true under this Robolectric setup.
        assertEquals(true, call("pip", "isPipSupported").value);

        // enterPiP answers true, and the shadow activity reports PiP mode at once.
        assertEquals(true, call("pip", "enterPiP", "width", 16, "height", 9).value);
        assertTrue(activity.isInPictureInPictureMode());
        // The mode change is called by hand because the shadow does not deliver it after entering.
        activity.onPictureInPictureModeChanged(true, activity.getResources().getConfiguration());
        // The mode change is the last call sent to Dart, and its argument is the bare boolean, not
        // a map.
        DartMessenger.Invocation changed = dart.toDart.get(dart.toDart.size() - 1);
        assertEquals("pipModeChanged", changed.method);
        assertEquals(true, changed.arguments);
    }

    @Test
    public void userLeaveEntersPipOnlyWhenWanted() {
        // With pipWanted false, leaving the activity does not enter PiP.
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());
        call("pip", "setPipActive", "active", true);
        controller.userLeaving();
        // Once PiP is wanted, the next user leave enters it.
        assertTrue(activity.isInPictureInPictureMode());
    }

    private void recognitionAvailable() {
        // A recognition service is registered by its intent filter and the microphone is granted,
        // so SpeechRecognizer finds a recognizer and no permission request is made.
        ComponentName service = new ComponentName(activity, "test.Recognizer");
        ServiceInfo info = new ServiceInfo();
        info.packageName = service.getPackageName();
        info.name = service.getClassName();
        shadowOf(activity.getPackageManager()).addOrUpdateService(info);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        shadowOf(activity.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
    }

    private static Bundle texts(String text) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return bundle;
    }

    @Test
    public void speechAnswersTheTranscriptOnceAndRefusesASecondStart() {
        // ping answers true and needs neither a recognizer nor the permission.
        assertEquals(true, call("speech", "ping").value);
        recognitionAvailable();
        DartMessenger.Reply reply = call("speech", "startSpeechRecognition");
        // A second start while the first is still waiting fails at once with code VOICE_BUSY and
        // leaves the first reply pending.
        assertEquals("VOICE_BUSY", call("speech", "startSpeechRecognition").code);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recognizer).triggerOnResults(texts("  open the news  "));
        // The first result has its surrounding whitespace trimmed before it becomes the reply
        // value.
        assertEquals("open the news", reply.value);
        // A late error after the answer is dropped: a second reply would throw.
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        // dart.replies records each answer sent, so exactly one entry for this reply shows the
        // late error was ignored.
        assertEquals(1, dart.replies.stream().filter(r -> r == reply).count());
    }

    @Test
    public void speechAsksForTheMicrophoneAndReportsADenial() {
        recognitionAvailable();
        shadowOf(activity.getApplication()).denyPermissions("android.permission.RECORD_AUDIO");
        DartMessenger.Reply reply = call("speech", "startSpeechRecognition");
        assertEquals("pending", reply.status);
        // With the permission denied, the activity requests it with code 9027 and the reply stays
        // pending until the result arrives.
        assertEquals(9027, shadowOf(activity).getLastRequestedPermission().requestCode);
        Start.answerPermissions(activity, 9027, "android.permission.RECORD_AUDIO", false);
        // The denial resolves the waiting reply with the message as its value.
        assertEquals("Microphone permission denied", reply.value);

        DartMessenger.Reply granted = call("speech", "startSpeechRecognition");
        shadowOf(activity.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // After a grant comes back, a recognizer is created and the reply stays pending while it
        // listens.
        Start.answerPermissions(activity, 9027, "android.permission.RECORD_AUDIO", true);
        assertEquals("pending", granted.status);
        assertNotNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void speechErrorsMapToMessagesOrThePartialTranscript() {
        recognitionAvailable();
        // Each row holds an error code, an optional partial transcript fed in before the error,
        // and the expected reply text.
        Object[][] cases = {
                {SpeechRecognizer.ERROR_NETWORK, null, "Voice search needs a working network or offline speech service"},
                {SpeechRecognizer.ERROR_AUDIO, null, "Microphone error"},
                {SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS, null, "Microphone permission denied"},
                {SpeechRecognizer.ERROR_NO_MATCH, null, "No speech detected"},
                {SpeechRecognizer.ERROR_NO_MATCH, "weather to", "weather to"},
                // A partial transcript is only used for timeout, no-match and client errors.
                {SpeechRecognizer.ERROR_SERVER, "weather to", "Speech recognition service error"},
                {42, null, "Voice search failed"},
        };
        for (Object[] c : cases) {
            // A fresh start works in each round only because the previous round's error already
            // finished the reply; otherwise it would be VOICE_BUSY.
            DartMessenger.Reply reply = call("speech", "startSpeechRecognition");
            SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            if (c[1] != null) {
                shadowOf(recognizer).triggerOnPartialResults(texts((String) c[1]));
            }
            shadowOf(recognizer).triggerOnError((Integer) c[0]);
            assertEquals(c[2], reply.value);
        }
    }

    @Test
    public void speechTimesOutAfterTenSecondsOrShortlyAfterTheEndOfSpeech() {
        recognitionAvailable();
        DartMessenger.Reply silent = call("speech", "startSpeechRecognition");
        // The silence limit is ten seconds: at 9.9 s the reply is still pending, and by 10.1 s it
        // has resolved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_900));
        assertEquals("pending", silent.status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("No speech detected", silent.value);

        DartMessenger.Reply spoken = call("speech", "startSpeechRecognition");
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recognizer).triggerOnPartialResults(texts("play music"));
        // After end of speech a shorter timer runs: the reply is still pending at 1.7 s and
        // answered by 1.9 s with the last partial transcript.
        shadowOf(recognizer).triggerOnEndOfSpeech();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_700));
        assertEquals("pending", spoken.status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("play music", spoken.value);
    }

    @Test
    public void wakelockSetsAndClearsKeepScreenOn() {
        // Both calls change the flag without a looper idle, so they act on the window
        // synchronously.
        call("wakelock", "acquire");
        assertTrue(windowFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        call("wakelock", "release");
        assertFalse(windowFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        // Any method other than acquire and release is reported as not implemented.
        assertEquals("notImplemented", call("wakelock", "toggle").status);
    }

    private List<String> bgMediaToDart() {
        // Keeps, in the order sent, only the method names of invocations sent to Dart on bg_media.
        List<String> events = new ArrayList<>();
        for (DartMessenger.Invocation sent : dart.toDart) {
            if (sent.channel.equals("com.zenrirel.webaura/bg_media")) {
                events.add(sent.method);
            }
        }
        return events;
    }

    @Test
    public void bgMediaKeepsTheValuesAndPostsTheServiceOnlyWhileAway() {
        byte[] art = {1, 2, 3};
        // setActive stores the title, artist and playing state along with turning background
        // playback on.
        call("bg_media", "setActive", "active", true, "title", "Song", "artist", "Singer", "isPlaying", true);
        call("bg_media", "updateMetadata", "artwork", art);
        // A blank title keeps the last one; an empty artist is taken.
        call("bg_media", "updatePlayback", "title", "", "artist", "", "isPlaying", false);
        // While the activity is in front, nothing is started; the values are only kept.
        assertNull(shadowOf(activity).getNextStartedService());

        controller.pause();
        // Pause starts WebviewMediaService with the kept values as extras, and artwork is passed
        // through the static pendingArtwork field instead.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(WebviewMediaService.class.getName(), started.getComponent().getClassName());
        assertEquals("Song", started.getStringExtra("title"));
        assertEquals("", started.getStringExtra("artist"));
        assertFalse(started.getBooleanExtra("playing", true));
        assertTrue(Arrays.equals(art, WebviewMediaService.pendingArtwork));

        controller.resume();
        // Resume stops the same service.
        assertEquals(WebviewMediaService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals("notImplemented", call("bg_media", "seek").status);
    }

    @Test
    public void autoPipAloneStopsEightSecondsAfterThePauseUnlessResumed() {
        android.webkit.WebView page = new android.webkit.WebView(activity);
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).addView(page);
        // Only the auto-PiP setting is on, not setActive, so a pause queues a stop for Dart.
        call("bg_media", "setEnabled", "enabled", true);

        controller.pause();
        // The stop goes out exactly 8000 ms after the pause: it has not been sent at 7999 ms, and
        // it has been sent 1 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7999));
        assertFalse(bgMediaToDart().contains("stop"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("stop"), bgMediaToDart());

        // A resume within the delay cancels the queued stop, so ten more seconds still show only
        // the first stop.
        controller.resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("stop"), bgMediaToDart());

        // Kept playing on request: no stop is queued.
        call("bg_media", "setActive", "active", true);
        // With setActive on, pause keeps playback and queues no stop, so the list stays unchanged.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("stop"), bgMediaToDart());
    }

    @Test
    public void wallpaperSetsTheChosenScreens() throws Exception {
        assertEquals(true, call("wallpaper", "isSupported").value);
        // Without a path the call fails with code BAD_ARGS, even though a target is given.
        assertEquals("BAD_ARGS", call("wallpaper", "setImage", "target", "home").code);
        File image = new File(activity.getCacheDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8 by 8 PNG in the cache directory gives setImage a file it can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DartMessenger.Reply lock = call("wallpaper", "setImage", "path", image.getPath(), "target", "lock");
        // setImage answers from a worker, so the reply is polled until it leaves pending.
        settle(lock);
        assertEquals(true, lock.value);
        // The lock target writes only the lock-screen flag and leaves the system screen untouched.
        assertNotNull(WallpaperHost.screens.get(WallpaperManager.FLAG_LOCK));
        assertNull(WallpaperHost.screens.get(WallpaperManager.FLAG_SYSTEM));
        // No target means both screens.
        DartMessenger.Reply both = call("wallpaper", "setImage", "path", image.getPath());
        settle(both);
        assertNotNull(WallpaperHost.screens.get(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void distributionAndAppUpdateServeNoMethod() {
        assertEquals("notImplemented", call("distribution", "getSource").status);
        assertEquals("notImplemented", call("app_update", "check").status);
    }

    @Test
    public void sharedVideoIsCopiedToTheCacheAndHandedToDart() throws Exception {
        // The share plugin runs first and takes http, file and content streams; a resource stream
        // reaches MainActivity's own branch.
        Uri source = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.drawable.ic_widget_play);
        byte[] expected;
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(source)) {
            // The source bytes are read first so the copy can be compared byte for byte.
            expected = in.readAllBytes();
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, source);
        // The share reaches the activity as a new intent, not as the launch intent.
        controller.newIntent(share);
        List<DartMessenger.Invocation> sent = dart.toDart;
        // The copy is made off the main thread, so this polls for up to two seconds until a
        // sharedMedia call appears.
        for (int i = 0; i < 200 && sent.stream().noneMatch(c -> c.method.equals("sharedMedia")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<?, ?> args = (Map<?, ?>) sent.stream().filter(c -> c.method.equals("sharedMedia")).findFirst().get().arguments;
        String path = (String) args.get("path");
        assertTrue(path.endsWith(".mp4"));
        // The copy is written to the cache directory with an .mp4 extension, and its bytes must
        // match the source exactly.
        assertTrue(path.startsWith(activity.getCacheDir().getPath()));
        assertEquals(Arrays.toString(expected), Arrays.toString(Files.readAllBytes(new File(path).toPath())));
    }
}
