/*
 * Checks MainActivity's webview_snapshot and webview_adblock channels and the display mode it
 * chooses, under Robolectric with native graphics so bitmaps hold real pixels. Pages are WebView
 * subclasses that fill themselves with one colour; they are added to the content view with their
 * frame set by reflection. Capture replies are awaited by polling and decoded from PNG to check
 * size and colour. The capture fallbacks are driven by building PixelCopyListener directly with an
 * Answer collector, and the host matcher by a DispatchFunction over an AdblockHandler whose rules
 * are set by hand.
 */
package com.zenrirel.webaura;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Display;
import android.view.PixelCopy;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.AdblockHandler;
import unnamed.DartMessenger;
import unnamed.DispatchFunction;
import unnamed.FlutterResult;
import unnamed.PixelCopyListener;
import unnamed.SnapshotHandler;

/** webview_snapshot, webview_adblock and the display-mode choice, on MainActivity as it starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapshotAdblockTest {
    private static final String SNAPSHOT = "com.zenrirel.webaura/webview_snapshot";
    private static final String ADBLOCK = "com.zenrirel.webaura/webview_adblock";
    /**
     * decode compares the first four bytes of every answer with these, so a reply that isn't
     * PNG-encoded fails before decoding.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartMessenger dart;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = (DartMessenger) activity.engine.executor.messenger;
    }

    /** A page as the WebView plugin adds it; its content is one colour (0: it draws nothing). */
    static final class Page extends WebView {
        /**
         * Not final, so a test can switch a page to drawing nothing after it is added.
         */
        int color;

        Page(Context context, int color) {
            super(context);
            this.color = color;
            // A WebView, like other ViewGroups, skips onDraw unless told it draws, and the
            // WebView-draw fallback needs the colour painted.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Colour 0 is fully transparent, so the page adds nothing and whatever lies below
            // shows through.
            if (color != 0) {
                canvas.drawColor(color);
            }
        }
    }

    private Page addPage(int color, int left, int top, int width, int height) {
        Page page = new Page(activity, color);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page, params);
        // Robolectric's WebView hands its frame to a provider that drops it: set it as layout would.
        ReflectionHelpers.setField(page, "mLeft", left);
        // Sets the frame as layout would. With left 10, top 20 and size 200x100 it becomes
        // 10,20,210,120, the bounds the fallback test passes.
        ReflectionHelpers.setField(page, "mTop", top);
        ReflectionHelpers.setField(page, "mRight", left + width);
        ReflectionHelpers.setField(page, "mBottom", top + height);
        return page;
    }

    /**
     * Pairs keys and values as PluginsTest.call does; an odd count throws.
     */
    private static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        return args;
    }

    /**
     * About five seconds at most; it idles before sleeping, so a reply posted at once is seen on
     * the first pass.
     */
    private static DartMessenger.Reply await(DartMessenger.Reply reply) throws InterruptedException {
        for (int i = 0; i < 500 && "pending".equals(reply.status); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply;
    }

    private static Bitmap decode(Object png) {
        byte[] bytes = (byte[]) png;
        assertArrayEquals(PNG, Arrays.copyOf(bytes, 4));
        // BitmapFactory returns null for bytes it can't decode, so a bad image fails at the first
        // size or pixel check.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Keeps the one answer a capture gives, for the fallbacks called directly. */
    static final class Answer implements FlutterResult {
        /**
         * Holds the last success value; stays null if only an error came.
         */
        Object value;
        String code;

        /**
         * Each callback overwrites its field, so one Answer serves exactly one capture.
         */
        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            code = errorCode;
        }

        @Override
        public void notImplemented() {
            code = "notImplemented";
        }
    }

    @Test
    public void snapshotAnswersThePageAsPngScaledToMaxWidth() throws Exception {
        // A 200x100 page captured with maxWidth 50 is scaled by 50/200, giving 50x25.
        addPage(Color.RED, 10, 20, 200, 100);
        DartMessenger.Reply reply = await(dart.call(SNAPSHOT, "capture", args("maxWidth", 50)));
        assertEquals("success", reply.status);
        Bitmap image = decode(reply.value);
        assertEquals(50, image.getWidth());
        assertEquals(25, image.getHeight());
    }

    @Test
    public void snapshotWithoutWebViewOrActivityAnswersAnError() throws Exception {
        // With no page added the capture fails with NO_WEBVIEW; null arguments are accepted.
        DartMessenger.Reply none = await(dart.call(SNAPSHOT, "capture", null));
        assertEquals("NO_WEBVIEW", none.code);
        addPage(Color.RED, 0, 0, 200, 100);
        // Even with a page present, a destroyed activity makes the capture fail with NO_ACTIVITY.
        controller.pause().stop().destroy();
        DartMessenger.Reply gone = await(dart.call(SNAPSHOT, "capture", null));
        assertEquals("NO_ACTIVITY", gone.code);
    }

    @Test
    public void snapshotFallsBackToTheWebViewDrawThenToThePlainView() {
        Page page = addPage(Color.RED, 10, 20, 200, 100);
        // The blue background is what the plain-view fallback can capture once the page draws
        // nothing.
        activity.findViewById(android.R.id.content).setBackgroundColor(Color.BLUE);
        SnapshotHandler snapshot = activity.webviewSnapshotHandler;
        Rect bounds = new Rect(10, 20, 210, 120);
        // A copy with content is answered as it is.
        Bitmap copied = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        copied.eraseColor(Color.GREEN);
        Answer direct = new Answer();
        // A successful copy with visible pixels is encoded unchanged, so the green comes back.
        new PixelCopyListener(snapshot, copied, 200, 100, 0, direct, page, bounds, page.getRootView()).onPixelCopyFinished(PixelCopy.SUCCESS);
        assertEquals(Color.GREEN, decode(direct.value).getPixel(5, 5));
        // A blank copy (all transparent) falls back to drawing the WebView.
        Answer webViewDraw = new Answer();
        // A successful but all-transparent copy is treated as blank and the page is drawn instead,
        // giving its red.
        new PixelCopyListener(snapshot, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 200, 100, 0, webViewDraw, page, bounds, page.getRootView())
                .onPixelCopyFinished(PixelCopy.SUCCESS);
        assertEquals(Color.RED, decode(webViewDraw.value).getPixel(5, 5));
        // A failed copy of a WebView that draws nothing falls back to the window's view at its place.
        page.color = 0;
        Answer plainView = new Answer();
        // A failed copy makes the listener draw the root view cropped to the bounds, keeping their
        // 200 width, and the content's blue shows at the page's place.
        new PixelCopyListener(snapshot, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 200, 100, 0, plainView, page, bounds, page.getRootView())
                .onPixelCopyFinished(PixelCopy.ERROR_UNKNOWN);
        Bitmap image = decode(plainView.value);
        assertEquals(200, image.getWidth());
        assertEquals(Color.BLUE, image.getPixel(5, 5));
    }

    @Test
    public void adblockKeepsDartsRulesAndAnswersHosts() {
        // With no rules set, no host is blocked.
        assertEquals(false, dart.call(ADBLOCK, "isBlocked", args("host", "ads.example.com")).value);
        // Of four entries only two rules count: the mixed-case name and the padded one with a
        // leading dot are kept, and the empty string and the number 7 are dropped. The hosts below
        // show they are lower-cased, trimmed and stripped of the dot.
        DartMessenger.Reply set = dart.call(ADBLOCK, "setRules", args("domains", Arrays.asList("Ads.Example.com", " .tracker.net ", "", 7)));
        assertEquals(2, set.value);
        assertEquals(true, dart.call(ADBLOCK, "isBlocked", args("host", "ads.example.com")).value);
        assertEquals(true, dart.call(ADBLOCK, "isBlocked", args("host", "cdn.tracker.net")).value);
        assertEquals(false, dart.call(ADBLOCK, "isBlocked", args("host", "example.com")).value);
        // domains must be a list; a single string is refused with BAD_ARGS.
        assertEquals("BAD_ARGS", dart.call(ADBLOCK, "setRules", args("domains", "ads.example.com")).code);
        assertEquals("notImplemented", dart.call(ADBLOCK, "block", null).status);
    }

    @Test
    public void matcherBlocksSubdomainsButNotLookalikeSuffixes() {
        AdblockHandler handler = new AdblockHandler();
        handler.rules = new java.util.HashSet<>(Arrays.asList("example.com"));
        // A matcher built over the handler sees the rules assigned just above.
        DispatchFunction matcher = new DispatchFunction(handler, 18);
        assertEquals(true, matcher.invoke("example.com"));
        // Any subdomain matches, in any letter case.
        assertEquals(true, matcher.invoke("a.b.EXAMPLE.com"));
        // Matches only at a label boundary, so a host that merely ends with the same letters isn't
        // blocked.
        assertEquals(false, matcher.invoke("badexample.com"));
        assertEquals(false, matcher.invoke("example.com.evil.net"));
        // A parent of a rule, the empty string and null never match.
        assertEquals(false, matcher.invoke("com"));
        assertEquals(false, matcher.invoke(""));
        assertEquals(false, matcher.invoke(null));
    }

    @Test
    public void onResumePicksTheFastestModeOfTheCurrentSize() {
        Display.Mode current = activity.getDisplay().getMode();
        int width = current.getPhysicalWidth();
        int height = current.getPhysicalHeight();
        // Offers the current mode at 60 Hz and three others: mode 7 at the same size and 120 Hz,
        // mode 8 at 144 Hz but double width, and mode 9 at the same size and 90 Hz.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(current.getModeId()).setWidth(width).setHeight(height).setRefreshRate(60).build(),
                ShadowDisplayManager.ModeBuilder.modeBuilder(7).setWidth(width).setHeight(height).setRefreshRate(120).build(),
                ShadowDisplayManager.ModeBuilder.modeBuilder(8).setWidth(width * 2).setHeight(height).setRefreshRate(144).build(),
                ShadowDisplayManager.ModeBuilder.modeBuilder(9).setWidth(width).setHeight(height).setRefreshRate(90).build());
        // Pausing and resuming re-runs the choice made in onResume.
        controller.pause().resume();
        // Mode 8 is skipped for its other size, so the fastest mode of the current size, 7 at 120
        // Hz, is chosen and its rate is set too.
        assertEquals(7, activity.getWindow().getAttributes().preferredDisplayModeId);
        assertEquals(120f, activity.getWindow().getAttributes().preferredRefreshRate, 0f);
    }
}
