/*
 * Tests WebviewMediaService as Android would run it, started by the intent that
 * MediaNotificationHelper or MainActivity's pause sends. The service is built from the first
 * intent, and each later intent goes through onStartCommand with a rising start id, so state
 * carries across starts. Assertions read the foreground notification posted under one id, the
 * media session's metadata and playback state, and the bare event names the service sends to Dart
 * on bg_media. Artwork is decoded on the service's executor and handed back to the main thread,
 * which settle waits for. The service's static fields are cleared around every test because they
 * outlive it.
 */
package com.zenrirel.webaura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import androidx.media.session.MediaButtonReceiver;

import com.zenrirel.webaura.start.MediaSessionHost;

import unnamed.ControlCallback;
import unnamed.DartMessenger;
import unnamed.MediaNotificationHelper;

/** WebviewMediaService, started by the intent MediaNotificationHelper sends for MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class})
public class MediaServiceTest {
    // These are the actions carried by the notification's buttons and delete intent; sending them
    // as intents acts like a tap.
    private static final String TOGGLE = "com.zenrirel.webaura.bgmedia.TOGGLE";
    private static final String STOP = "com.zenrirel.webaura.bgmedia.STOP";

    private ActivityController<MainActivity> screen;
    private MainActivity activity;
    private DartMessenger messenger;
    private ServiceController<WebviewMediaService> controller;
    private WebviewMediaService service;
    // Raised before each start command so every command gets a new id, as Android gives them.
    private int startId;

    @Before
    public void setUp() {
        // pendingArtwork is static, so it is cleared here to keep a previous test's art from being
        // shown.
        WebviewMediaService.pendingArtwork = null;
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        messenger = (DartMessenger) activity.engine.executor.messenger;
    }

    @After
    public void tearDown() {
        WebviewMediaService.pendingArtwork = null;
        // Both fields are static and would otherwise carry a listener or artwork into the next
        // test.
        WebviewMediaService.eventListener = null;
    }

    /** MainActivity's helper sends the start; the service is created and runs it as Android would. */
    private WebviewMediaService play(String title, String artist, byte[] art, boolean playing) {
        MediaNotificationHelper.startPlayback(activity, title, artist, art, playing);
        return start(shadowOf(activity).getNextStartedService());
    }

    private WebviewMediaService start(Intent intent) {
        // The service is created only on the first start, and later starts reuse it; setting
        // controller back to null makes the next start build a new one.
        if (controller == null) {
            controller = Robolectric.buildService(WebviewMediaService.class, intent).create();
            service = controller.get();
        }
        controller.withIntent(intent).startCommand(0, ++startId);
        return service;
    }

    private void send(String action) {
        controller.withIntent(new Intent(activity, WebviewMediaService.class).setAction(action)).startCommand(0, ++startId);
    }

    /** Lets the artwork thread finish, then runs what it handed to the main thread. */
    private void settle() throws Exception {
        // The empty task is waited on first, then the main looper is drained to run what the
        // artwork step posted.
        service.getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // 90417 is the id the service posts and foregrounds its notification under.
        return shadowOf(nm).getNotification(90417);
    }

    private MediaControllerCompat session() {
        return service.getMediaSession().getController();
    }

    /** What the service set on its session (Robolectric's framework controller does not relay it). */
    private MediaMetadataCompat meta() {
        // Reads the private metadata field of the compat session's implementation, since the
        // controller does not return it here.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(service.getMediaSession(), "mImpl"), "mMetadata");
    }

    private static String actionOf(PendingIntent pi) {
        return shadowOf(pi).getSavedIntent().getAction();
    }

    private List<String> bgMediaToDart() {
        List<String> out = new ArrayList<>();
        for (DartMessenger.Invocation i : messenger.toDart) {
            if (!i.channel.equals("com.zenrirel.webaura/bg_media")) continue;
            // Each event is a method named after it, with no arguments.
            assertNull(i.arguments);
            out.add(i.method);
        }
        return out;
    }

    private static byte[] png(int color) {
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void pauseWithPlaybackKeptPostsMediaNotificationAndSession() {
        Map<String, Object> args = new HashMap<>();
        args.put("active", true);
        args.put("title", "Song");
        args.put("artist", "Singer");
        args.put("isPlaying", true);
        assertEquals("success", messenger.call("com.zenrirel.webaura/bg_media", "setActive", args).status);
        screen.pause();
        start(shadowOf(activity).getNextStartedService());

        // The service went to the foreground with the same id as the posted notification.
        assertEquals(90417, shadowOf(service).getLastForegroundNotificationId());
        Notification n = posted();
        assertEquals("webview_bg_media", n.getChannelId());
        assertEquals("Song", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Singer", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.MediaStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        // While playing, the first action is Pause and sends TOGGLE, and the second is Close and
        // sends STOP; swiping the notification away also sends STOP, and tapping it opens
        // MainActivity.
        assertEquals(2, n.actions.length);
        assertEquals("Pause", n.actions[0].title.toString());
        assertEquals(TOGGLE, actionOf(n.actions[0].actionIntent));
        assertEquals("Close", n.actions[1].title.toString());
        assertEquals(STOP, actionOf(n.actions[1].actionIntent));
        assertEquals(STOP, actionOf(n.deleteIntent));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        MediaMetadataCompat meta = meta();
        assertEquals("Song", meta.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Singer", meta.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // The album field is a fixed text, not taken from the intent.
        assertEquals("Playing in background", meta.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        PlaybackStateCompat state = session().getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state.getState());
        // The session supports exactly play, pause, play/pause and stop, with no skip or seek.
        long want = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP;
        assertEquals(want, state.getActions());
    }

    @Test
    public void blankTitleKeptEmptyArtistCleared() {
        play("Song", "Singer", null, true);
        // This start changes only what it carries: the empty title is ignored, the empty artist
        // replaces the old one, and playing false switches the button to Play.
        Intent blank = new Intent(activity, WebviewMediaService.class).putExtra("title", "")
                .putExtra("artist", "").putExtra("labelPause", "").putExtra("playing", false);
        controller.withIntent(blank).startCommand(0, ++startId);

        Notification n = posted();
        assertEquals("Song", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Play", n.actions[0].title.toString());
        assertEquals("", meta().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session().getPlaybackState().getState());
        // A paused notification can be swiped away.
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void toggleAndStopReachDartOnBgMedia() {
        play("Song", "Singer", null, true);

        send(TOGGLE);
        // The event reaches Dart through a post, so the looper is drained; the session state and
        // the notification button flip on each toggle.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.getPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session().getPlaybackState().getState());
        assertEquals("Play", posted().actions[0].title.toString());
        send(TOGGLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session().getPlaybackState().getState());

        send(STOP);
        shadowOf(Looper.getMainLooper()).idle();
        // Each action sends exactly one event, in order: pause, play, stop.
        assertEquals(List.of("pause", "play", "stop"), bgMediaToDart());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        // Stop ends the foreground state, stops the service and releases the session, so the
        // getter returns null.
        assertNull(service.getMediaSession());
    }

    @Test
    public void sessionCallbacksAndTaskRemovalActLikeTheActions() {
        play("Song", "Singer", null, true);
        // The callback is built directly on the service and called as the session would call it.
        ControlCallback callback = new ControlCallback(service, 1);
        callback.onPlay(); // already playing: nothing
        callback.onPause();
        callback.onPause(); // already paused: nothing
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("pause"), bgMediaToDart());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session().getPlaybackState().getState());

        callback.onStop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("pause", "stop"), bgMediaToDart());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // The old service stopped itself, so the controller is dropped and play builds a new one.
        controller = null;
        play("Song", "Singer", null, true);
        WebviewMediaService.pendingArtwork = new byte[] {1};
        // Removing the task stops the service like Close, adding one more stop event.
        service.onTaskRemoved(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("pause", "stop", "stop"), bgMediaToDart());
        // The stop clears the artwork, so a later start does not show it again.
        assertNull(WebviewMediaService.pendingArtwork);
    }

    @Test
    public void mediaKeyFromReceiverTogglesThroughTheSession() {
        play("Song", "Singer", null, false);
        List<String> events = new ArrayList<>();
        // Playback starts paused, so the first press plays and the second pauses.
        for (String event : List.of("play", "pause")) {
            // As a widget's play/pause sends it; the receiver hands it on to the service.
            new MediaButtonReceiver().onReceive(activity.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
            start(shadowOf(activity.getApplication()).getNextStartedService());
            // A single play/pause key is held for the double-tap timeout before it is acted on, so
            // the looper is advanced by that much before the event is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
            events.add(event);
            assertEquals(events, bgMediaToDart());
            assertEquals(event.equals("play") ? "Pause" : "Play", posted().actions[0].title.toString());
        }
    }

    @Test
    public void artworkDecodedOnceAndUndecodableBytesChangeNothing() throws Exception {
        // A small solid-colour PNG that decodes, so the service has artwork to show.
        byte[] art = png(0xffff0000);
        play("Song", "Singer", art, true);
        settle();
        // The decoded bitmap becomes the notification's large icon and both art fields of the
        // metadata.
        Bitmap shown = service.getArtwork();
        assertNotNull(shown);
        assertNotNull(posted().getLargeIcon());
        assertNotNull(meta().getBitmap(MediaMetadataCompat.METADATA_KEY_ART));
        assertNotNull(meta().getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));

        // The same bytes again (and a start without art, which keeps them) are not decoded again.
        play("Song", "Singer", art.clone(), true);
        play("Song", "Singer", null, true);
        settle();
        // The same Bitmap object is still shown, which shows neither start decoded again.
        assertSame(shown, service.getArtwork());

        // Bytes that don't decode leave the shown artwork as it was.
        play("Song", "Singer", new byte[] {5, 0, 2}, true);
        // The key is length ^ first byte ^ (last byte << 8); for {5, 0, 2} that is 3 ^ 5 = 6, and
        // 6 ^ 512 = 518. It is set as pending before the decode runs.
        assertEquals(3 ^ 5 ^ (2 << 8), service.getPendingArtworkKey());
        settle();
        assertSame(shown, service.getArtwork());
        // After the failed decode the last key still belongs to the PNG, so the shown artwork and
        // the large icon stay as they were; bytes are signed, so a first byte above 127 enters the
        // key as negative.
        assertEquals(art.length ^ art[0] ^ (art[art.length - 1] << 8), service.getLastArtworkKey());
        assertNotNull(posted().getLargeIcon());
    }
}
