/*
 * Runs MainActivity under Robolectric with two WebViews of different sizes in its content view and
 * exercises the Chrome-shim method channel and the background keep-alive against them. Each test
 * reaches the recording DartMessenger held by the engine's executor and calls channel methods
 * through it, then reads the reply's status and value. The keep-alive tests drive pause, resume
 * and picture-in-picture changes. They then advance the main looper so the polls and sweep that
 * were posted can run, and check which script each page evaluated last.
 */
package com.zenrirel.webaura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChromeShimHandler;
import unnamed.DartMessenger;
import unnamed.SubtitleState;

/** The webview_chrome_shim channel and the background keep-alive, on WebViews in the activity. */
@RunWith(RobolectricTestRunner.class)
public class ChromeShimTest {
    /**
     * Full channel name; every call in this class goes here with a map of arguments built by call.
     */
    private static final String SHIM = "com.zenrirel.webaura/webview_chrome_shim";
    /**
     * OWNER is the fragment the chosen page's script contains, while CLEAR is the exact script
     * every page gets on resume, so resume checks compare by equality rather than contains.
     */
    private static final String OWNER = "window.__waBackgroundOwner=true";
    private static final String CLEAR = "try{window.__waAppBg=null;window.__waBgUserPaused=false;}catch(e){}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartMessenger dart;
    private WebView small;
    private WebView large;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The cast holds because the test engine's messenger is the recording DartMessenger, whose
        // call answers synchronously with a Reply holding status, value and code.
        dart = (DartMessenger) activity.engine.executor.messenger;
        // Two pages, as the WebView plugin would add them to the view tree.
        small = addWebView(200, 100);
        // The sizes decide the owner: 400 by 300 is 120000 pixels against 20000 for 200 by 100, so
        // the larger page is the one the keep-alive picks.
        large = addWebView(400, 300);
    }

    private WebView addWebView(int width, int height) {
        WebView webView = new WebView(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(webView, new FrameLayout.LayoutParams(width, height));
        // The host's WebView has no provider to take a frame from layout, so it is given one.
        ReflectionHelpers.setField(webView, "mRight", width);
        ReflectionHelpers.setField(webView, "mBottom", height);
        return webView;
    }

    private DartMessenger.Reply call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // Arguments arrive as alternating key and value, so an odd count fails on keyValues[i + 1]
        // and a key given twice keeps its later value.
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        return dart.call(SHIM, method, args);
    }

    private static String lastScript(WebView webView) {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // A WebView that never evaluated a script yields an empty string, so callers can use
        // contains without a null check.
        return script == null ? "" : script;
    }

    @Test
    public void applyChromeShimAnswersTheWebViewCount() {
        Map<String, Object> ua = new HashMap<>();
        ua.put("majorVersion", "131");
        ua.put("fullVersion", "131.0.6778.39");
        // The uaMetadata map is passed as a nested argument, and the booleans set the cookie and
        // debugging options before the count is returned.
        DartMessenger.Reply reply = call("applyChromeShim", "acceptThirdPartyCookies", true,
                "enableContentsDebugging", true, "uaMetadata", ua);
        assertEquals("success", reply.status);
        // The success value is the number of WebViews in the view tree, two here, not a flag.
        assertEquals(2, reply.value);
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void documentStartScriptsNeedTheWebViewFeature() {
        // The host's WebView has no support-library glue, so the feature is missing: -1.
        assertEquals(-1, call("installDocumentStartScript", "name", "shim", "source", "1;").value);
        // Nothing was installed, so nothing is removed.
        assertEquals(0, call("removeDocumentStartScript", "name", "shim").value);
        // reloadShim has no handler on this channel, so the messenger reports notImplemented
        // instead of a value.
        assertEquals("notImplemented", call("reloadShim").status);
    }

    @Test
    public void getRealChromeUADropsTheWebViewMarker() {
        ShadowWebSettings.setDefaultUserAgent("Agent/5.0 (Linux; Android 15; Phone; wv) Engine/131.0");
        try {
            // Only the "; wv" token is removed; every other character of the default agent is kept
            // as it was.
            assertEquals("Agent/5.0 (Linux; Android 15; Phone) Engine/131.0", call("getRealChromeUA").value);
        } finally {
            // The default agent is static on ShadowWebSettings, so it is restored in finally to
            // keep it from leaking into later tests.
            ShadowWebSettings.setDefaultUserAgent("user");
        }
    }

    @Test
    public void pauseWithPlaybackKeptRunsPollsAndSweepOnTheLargestWebView() {
        // Turning background media on is what makes the coming pause keep playback and start the
        // polls.
        dart.call("com.zenrirel.webaura/bg_media", "setActive", new HashMap<>(Map.of("active", true)));
        controller.pause();
        // Right after pause, before the looper runs, six listeners are registered and a sweep task
        // is scheduled.
        assertEquals(6, ((ArrayList<?>) activity.webviewChromeShim.addedListeners).size());
        assertTrue(activity.webviewChromeShim.sweepTask != null);

        // Seven seconds of looper time lets every poll and the sweep run; once they finish, the
        // listener list is empty and the sweep task is cleared to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The polls made the largest page the owner and kept it running; the sweep told the other.
        assertTrue(lastScript(large).contains(OWNER));
        assertTrue(shadowOf(large).wasOnResumeCalled());
        assertTrue(lastScript(small).contains("window.__waBackgroundOwner=false"));
        assertTrue(((ArrayList<?>) activity.webviewChromeShim.addedListeners).isEmpty());
        assertNull(activity.webviewChromeShim.sweepTask);
    }

    @Test
    public void pipEntryMarksTheOwnerAndSweeps() {
        // Entering PiP marks the largest page at once, but the smaller page is only told it is not
        // the owner after the idle that runs the posted sweep.
        activity.onPictureInPictureModeChanged(true, activity.getResources().getConfiguration());
        assertTrue(lastScript(large).contains(OWNER));
        assertFalse(lastScript(small).contains(OWNER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript(small).contains("window.__waBackgroundOwner=false"));
    }

    @Test
    public void resumeCancelsPollsAndSweepAndClearsThePageFlags() {
        dart.call("com.zenrirel.webaura/bg_media", "setActive", new HashMap<>(Map.of("active", true)));
        controller.pause();
        // Resuming straight after the pause cancels the listeners and the sweep, clears the
        // subtitle state and sends CLEAR to both pages.
        controller.resume();
        assertTrue(((ArrayList<?>) activity.webviewChromeShim.addedListeners).isEmpty());
        assertNull(activity.webviewChromeShim.sweepTask);
        assertNull(activity.webviewChromeShim.subtitleState);
        assertEquals(CLEAR, lastScript(large));
        assertEquals(CLEAR, lastScript(small));

        // Nothing that the pause posted runs any more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(CLEAR, lastScript(large));
        assertEquals(CLEAR, lastScript(small));
    }

    @Test
    public void subtitlePacketsGoFromSegmentToSegmentByTheirByteLength() {
        // The handler is built on its own, without the activity; a state with pageId 1 means only
        // segments for page 1 change it.
        ChromeShimHandler parser = new ChromeShimHandler();
        SubtitleState state = new SubtitleState();
        state.pageId = 1;
        parser.subtitleState = state;
        // A display definition for another page, then one for this page: 720 x 576.
        byte[] packet = {
                0x0F, 0x14, 0x00, 0x02, 0x00, 0x05, 0x00, 0x01, 0x00, 0x01, 0x00,
                0x0F, 0x14, 0x00, 0x01, 0x00, 0x05, 0x00, 0x02, (byte) 0xCF, 0x02, 0x3F};
        List<Object> events = new ArrayList<>();
        // Segments are walked by their length fields, so the segment for the other page is skipped
        // and only the second sets the display window, which stores its last pixel: 720 by 576
        // gives 719 and 575.
        parser.parseSubtitlePacket(packet, 0, packet.length, null, events::add);
        assertEquals(719, state.displayWindow.maxX);
        assertEquals(575, state.displayWindow.maxY);
        assertEquals(1, events.size());
    }
}
