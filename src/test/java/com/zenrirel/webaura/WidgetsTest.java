/*
 * Drives the five home-screen widget providers under Robolectric and checks what each one shows
 * and sends. Each test writes values into the HomeWidgetPreferences file, then has
 * ShadowAppWidgetManager create a widget or rerun its provider's onUpdate. It then reads the
 * inflated view tree for texts, progress, icons, bitmaps, rotation and the intents that taps send.
 * The show, update and audio helpers share lastId, so update re-renders the widget created last.
 * Layout rules are checked by drawing each widget at its declared minimum size, in light and night
 * resources, and walking the tree for cut, clipped or hard-to-read text.
 */
package com.zenrirel.webaura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

/** The five home-screen widgets, created and updated by the AppWidgetManager host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is private. The providers read their values from this same file, so each edit below
     * is committed before show or update runs, and the widget sees it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("HomeWidgetPreferences", 0);
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    /**
     * Shadow of the manager that hosts widgets in the test: it creates them, keeps the view each
     * one last pushed and hands back their provider instances.
     */
    private final ShadowAppWidgetManager host = shadowOf(manager);
    /**
     * Id of the widget that show created last; update and the angle keys in
     * discAngleStepsOnlyWhilePlaying depend on it.
     */
    private int lastId;

    /**
     * Creating the widget already runs its provider, so the returned view shows the preferences
     * that were committed before the call.
     */
    private View show(Class<? extends AppWidgetProvider> provider, int layout) {
        lastId = host.createWidget(provider, layout);
        return host.getViewFor(lastId);
    }

    private View update() {
        // Calls onUpdate directly with only the last id, as the host does on a refresh, then
        // returns the view that the provider pushed.
        host.getAppWidgetProviderFor(lastId).onUpdate(app, manager, new int[] {lastId});
        return host.getViewFor(lastId);
    }

    private View audio(int layout) {
        // Picks the provider that owns the layout; any layout other than resume or card goes to
        // the pill provider.
        return show(layout == R.layout.widget_audio_resume ? WebAuraAudioWidgetProvider.class
                : layout == R.layout.widget_audio_card ? WebAuraAudioCardWidgetProvider.class
                : WebAuraAudioPillWidgetProvider.class, layout);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int progress(View root) {
        ProgressBar bar = root.findViewById(R.id.widget_audio_progress);
        // The bar's range is fixed at 1000, so progress is in thousandths of the track: 45 s of
        // 180 s gives 250.
        assertEquals(1000, bar.getMax());
        return bar.getProgress();
    }

    private static int iconRes(View root) {
        // Resource id that the play/pause icon's drawable was loaded from, so tests can tell the
        // play and pause drawables apart.
        return shadowOf(((ImageView) root.findViewById(R.id.widget_audio_play_pause_icon)).getDrawable()).getCreatedFromResId();
    }

    private static Bitmap bitmap(View root, int id) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable();
        // Null when the view has no drawable; a drawable that is not a BitmapDrawable makes the
        // cast throw.
        return d == null ? null : d.getBitmap();
    }

    private static boolean fallbackShown(View root) {
        return root.findViewById(R.id.widget_audio_artwork_fallback).getVisibility() == View.VISIBLE;
    }

    /** Taps a view as the launcher does and returns the intent that the tap sent. */
    private Intent tap(View root, int id) {
        // Clearing first makes the returned intent the one this tap sent, not one left over from
        // an earlier tap.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearBroadcastIntents();
        // performClick returns false when the view has no click listener, so a view that can't be
        // tapped fails here.
        assertTrue(root.findViewById(id).performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        // An activity start wins over broadcasts. When the tap sent neither, get(0) throws and the
        // test fails.
        return started != null ? started : shadowOf(app).getBroadcastIntents().get(0);
    }

    private void assertOpens(String link, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A link must name MainActivity explicitly as its component class.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getDataString());
    }

    private void assertKey(int keyCode, Intent intent) {
        assertEquals(Intent.ACTION_MEDIA_BUTTON, intent.getAction());
        // Media keys go as broadcasts to androidx's MediaButtonReceiver, carrying a key-down
        // event.
        assertEquals("androidx.media.session.MediaButtonReceiver", intent.getComponent().getClassName());
        KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(KeyEvent.ACTION_DOWN, key.getAction());
        assertEquals(keyCode, key.getKeyCode());
    }

    private File image(int width, int height, int color) throws Exception {
        // A single solid colour, so any pixel of the decoded artwork can be compared with one
        // known colour.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // Each call overwrites the same cache file, so only the latest image exists.
        File f = new File(app.getCacheDir(), "art.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Shows and draws a widget in the initial layout and at the minimum size that its provider info declares, as a launcher would. */
    private void assertTextsWholeAtMinimum(String mode, Class<? extends AppWidgetProvider> provider, int info) throws Exception {
        XmlResourceParser parser = app.getResources().getXml(info);
        // Skips the XML prolog up to the first start tag, the provider info's root element, whose
        // attributes are read next.
        while (parser.next() != XmlPullParser.START_TAG) { }
        // Indices in the TypedArray follow this array: 0 is minWidth, 1 is minHeight and 2 is
        // initialLayout.
        TypedArray declared = app.getResources().obtainAttributes(Xml.asAttributeSet(parser),
                new int[] {android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.initialLayout});
        // Dimensions resolve to pixels under the current qualifiers; an absent attribute gives 0.
        int width = declared.getDimensionPixelSize(0, 0);
        int height = declared.getDimensionPixelSize(1, 0);
        View root = show(provider, declared.getResourceId(2, 0));
        declared.recycle();
        // EXACTLY specs force the widget to the declared minimum, the smallest cell a launcher may
        // give it.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Laid out at the origin, so a view's summed offsets are also its coordinates in the drawn
        // bitmap.
        root.layout(0, 0, width, height);
        Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        // The failure message starts with the info resource and the mode, for example
        // widget_audio_card_info night.
        assertTextsWhole(app.getResources().getResourceEntryName(info) + " " + mode, root, drawn);
    }

    /** Fails unless every shown text lies whole inside each of its parents, unclipped, in a colour that stands out. */
    private static void assertTextsWhole(String widget, View view, Bitmap drawn) {
        // Hidden and gone views are skipped together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String text = widget + " \"" + t.getText() + "\"";
            // The text's single-line width must fit inside the compound padding, with half a pixel
            // of slack for rounding.
            assertTrue(text + " is cut", t.getPaint().measureText(t.getText().toString())
                    <= t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight() + 0.5f);
            // A view shorter than one line crops the glyphs vertically.
            assertTrue(text + " is squeezed", t.getHeight() >= t.getLineHeight());
            int left = 0;
            int top = 0;
            // Climbs to the root, adding each level's offset into left and top and checking that
            // every level lies within its parent's bounds.
            for (View v = t; v.getParent() instanceof View; v = (View) v.getParent()) {
                left += v.getLeft();
                top += v.getTop();
                View parent = (View) v.getParent();
                assertTrue(text + " is outside its parent", v.getLeft() >= 0 && v.getTop() >= 0
                        && v.getRight() <= parent.getWidth() && v.getBottom() <= parent.getHeight());
            }
            // The text's bottom corners show what stands behind its ends.
            for (int x : new int[] {left, left + t.getWidth() - 1}) {
                int behind = drawn.getPixel(x, top + t.getHeight() - 1);
                // The pixels at both bottom corners must each give a ratio of at least 3; the
                // highest possible, black against white, is 21.
                assertTrue(text + " can hardly be read", contrast(t.getCurrentTextColor(), behind) >= 3);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recursion reaches every descendant. A TextView is not a ViewGroup, so each text
                // is checked once.
                assertTextsWhole(widget, ((ViewGroup) view).getChildAt(i), drawn);
            }
        }
    }

    /** The contrast ratio of a text colour, laid over an opaque background, against that background. */
    private static double contrast(int text, int behind) {
        // Blends the text over the background by its alpha first: white at alpha 128 over black
        // shows as grey 128.
        float alpha = Color.alpha(text) / 255f;
        int shown = Color.rgb(Math.round(Color.red(text) * alpha + Color.red(behind) * (1 - alpha)),
                Math.round(Color.green(text) * alpha + Color.green(behind) * (1 - alpha)),
                Math.round(Color.blue(text) * alpha + Color.blue(behind) * (1 - alpha)));
        double a = Color.luminance(shown);
        double b = Color.luminance(behind);
        // Lighter luminance plus 0.05 over darker plus 0.05: white against black gives 1.05 / 0.05
        // = 21, and equal colours give 1.
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    // ---- one per widget ----

    @Test
    public void resumeWidgetShowsTrack() {
        // The spaces around the title are deliberate, because the resume widget shows the title
        // trimmed.
        prefs.edit().putString("audio_title", "  Song ").putString("audio_artist", "Band").putBoolean("audio_is_playing", true)
                .putLong("audio_position_ms", 45000L).putLong("audio_duration_ms", 180000L).commit();
        View v = audio(R.layout.widget_audio_resume);
        assertEquals("Song", text(v, R.id.widget_audio_title));
        assertEquals("Band", text(v, R.id.widget_audio_artist));
        // 45000 of 180000 ms is a quarter, which is 250 thousandths.
        assertEquals(250, progress(v));
        assertEquals(R.drawable.ic_widget_pause, iconRes(v));
        assertEquals("Pause", v.findViewById(R.id.widget_audio_play_pause).getContentDescription());
        // Creation while playing turns the disc once, from 0 to 30 degrees.
        assertEquals(30f, v.findViewById(R.id.widget_audio_artwork_spinner).getRotation(), 0f);
        // No artwork path is stored, so the fallback artwork shows.
        assertTrue(fallbackShown(v));
        // The glass background is drawn even without artwork.
        assertNotNull(bitmap(v, R.id.widget_audio_glass_bg));
    }

    @Test
    public void cardWidgetShowsTrackAndTime() {
        // 3725000 ms is 3725 s, which is 62 min 5 s, shown as 62:05; minutes past 59 stay minutes.
        // It is also half of 7450000, so progress is 500.
        prefs.edit().putString("audio_title", "Song").putString("audio_artist", "Band")
                .putLong("audio_position_ms", 3725000L).putLong("audio_duration_ms", 7450000L).commit();
        View v = audio(R.layout.widget_audio_card);
        assertEquals("Song", text(v, R.id.widget_audio_title));
        assertEquals(500, progress(v));
        assertEquals("62:05", text(v, R.id.widget_audio_time));
        // audio_is_playing is not set here, so the play icon and the Play description show.
        assertEquals(R.drawable.ic_widget_play, iconRes(v));
        assertEquals("Play", v.findViewById(R.id.widget_audio_play_pause).getContentDescription());
        assertNotNull(bitmap(v, R.id.widget_audio_glass_bg));

        // A non-empty position label replaces the computed time.
        prefs.edit().putString("audio_position_label", "live").commit();
        assertEquals("live", text(update(), R.id.widget_audio_time));
        // An empty label falls back to the computed time, here 0 ms shown as 00:00.
        prefs.edit().putString("audio_position_label", "").putLong("audio_position_ms", 0L).commit();
        assertEquals("00:00", text(update(), R.id.widget_audio_time));
    }

    @Test
    public void pillWidgetShowsTrack() {
        prefs.edit().putString("audio_title", "Song").putString("audio_artist", "Band").putBoolean("audio_is_playing", true)
                .putLong("audio_position_ms", 90000L).putLong("audio_duration_ms", 180000L).commit();
        View v = audio(R.layout.widget_audio_pill);
        assertEquals("Song", text(v, R.id.widget_audio_title));
        assertEquals("Band", text(v, R.id.widget_audio_artist));
        assertEquals(500, progress(v));
        assertEquals(R.drawable.ic_widget_pause, iconRes(v));
        assertTrue(fallbackShown(v));
    }

    @Test
    public void minimalSearchWidgetShowsTitle() {
        View v = show(WebAuraMinimalWidgetProvider.class, R.layout.widget_search_minimal);
        // Without a widget_title value the default text shows.
        assertEquals("Search or paste link", text(v, R.id.widget_title));
        prefs.edit().putString("widget_title", "Ask anything").commit();
        v = update();
        assertEquals("Ask anything", text(v, R.id.widget_title));
        // The search pill's content description follows the title.
        assertEquals("Ask anything", v.findViewById(R.id.widget_search_pill).getContentDescription());
    }

    @Test
    public void shortcutsWidgetShowsTitleAndProtectedCount() {
        View v = show(WebAuraSearchWidgetProvider.class, R.layout.widget_search_shortcuts);
        assertEquals("Search or paste link", text(v, R.id.widget_title));
        // An absent ads_blocked_today counts as 0.
        assertEquals("0 protected today", text(v, R.id.widget_hub_protected_count));
        prefs.edit().putString("widget_title", "Go").putInt("ads_blocked_today", 42).commit();
        v = update();
        assertEquals("Go", text(v, R.id.widget_title));
        assertEquals("42 protected today", text(v, R.id.widget_hub_protected_count));
    }

    // ---- rules ----

    @Test
    public void everyTextShowsWholeAtTheDeclaredMinimumSizeInLightAndNight() throws Exception {
        // Real values make every text visible while drawn; ads_blocked_today feeds the shortcuts
        // widget's count.
        prefs.edit().putString("audio_title", "Jazz Hour").putString("audio_artist", "Radio Blue").putBoolean("audio_is_playing", true)
                .putLong("audio_position_ms", 65000L).putLong("audio_duration_ms", 180000L).putInt("ads_blocked_today", 7).commit();
        for (String mode : new String[] {"notnight", "night"}) {
            // Adds the night or notnight qualifier, so widgets made next use light or night
            // resources.
            RuntimeEnvironment.setQualifiers("+" + mode);
            assertTextsWholeAtMinimum(mode, WebAuraAudioWidgetProvider.class, R.xml.widget_audio_resume_info);
            assertTextsWholeAtMinimum(mode, WebAuraAudioCardWidgetProvider.class, R.xml.widget_audio_card_info);
            assertTextsWholeAtMinimum(mode, WebAuraAudioPillWidgetProvider.class, R.xml.widget_audio_pill_info);
            assertTextsWholeAtMinimum(mode, WebAuraMinimalWidgetProvider.class, R.xml.widget_search_minimal_info);
            assertTextsWholeAtMinimum(mode, WebAuraSearchWidgetProvider.class, R.xml.widget_search_shortcuts_info);
        }
    }

    @Test
    public void placeholdersForMissingAndBlankValues() {
        for (int layout : new int[] {R.layout.widget_audio_resume, R.layout.widget_audio_card, R.layout.widget_audio_pill}) {
            View v = audio(layout);
            // With nothing stored, every audio layout shows these placeholders and the play icon.
            assertEquals("Nothing playing", text(v, R.id.widget_audio_title));
            assertEquals("Open WebAura to play", text(v, R.id.widget_audio_artist));
            assertEquals(R.drawable.ic_widget_play, iconRes(v));
        }
        // Resume trims and pill checks blankness, while the card only replaces a missing value.
        prefs.edit().putString("audio_title", "   ").putString("audio_artist", " ").commit();
        assertEquals("Nothing playing", text(audio(R.layout.widget_audio_resume), R.id.widget_audio_title));
        assertEquals("Open WebAura to play", text(audio(R.layout.widget_audio_pill), R.id.widget_audio_artist));
        assertEquals("   ", text(audio(R.layout.widget_audio_card), R.id.widget_audio_title));
    }

    @Test
    public void progressIsClampedThousandthsAndZeroForNoDuration() {
        // 200 s into a 180 s track would be 1111 thousandths; the widget caps the value at 1000.
        prefs.edit().putLong("audio_position_ms", 200000L).putLong("audio_duration_ms", 180000L).commit();
        assertEquals(1000, progress(audio(R.layout.widget_audio_resume)));
        // A zero duration gives 0 in all three layouts, with no division by zero.
        prefs.edit().putLong("audio_position_ms", 5000L).putLong("audio_duration_ms", 0L).commit();
        assertEquals(0, progress(audio(R.layout.widget_audio_resume)));
        assertEquals(0, progress(audio(R.layout.widget_audio_card)));
        assertEquals(0, progress(audio(R.layout.widget_audio_pill)));
    }

    @Test
    public void longPreferencesAcceptIntsAndIgnoreOtherTypes() {
        // An int stored under a long key is read as its value: 60000 of 240000 gives 250.
        prefs.edit().putInt("audio_position_ms", 60000).putLong("audio_duration_ms", 240000L).commit();
        assertEquals(250, progress(audio(R.layout.widget_audio_resume)));
        assertEquals(250, progress(audio(R.layout.widget_audio_pill)));
        // A string under the same key is ignored, so progress is 0.
        prefs.edit().putString("audio_position_ms", "60000").commit();
        assertEquals(0, progress(audio(R.layout.widget_audio_card)));
    }

    @Test
    public void artworkIsCroppedRoundOrRoundedWithFallback() throws Exception {
        // A 2:1 image, so a square result shows that the artwork was cropped.
        File art = image(400, 200, Color.RED);
        prefs.edit().putString("audio_artwork_path", art.getPath()).commit();
        for (int layout : new int[] {R.layout.widget_audio_resume, R.layout.widget_audio_card, R.layout.widget_audio_pill}) {
            View v = audio(layout);
            assertTrue(!fallbackShown(v));
            Bitmap b = bitmap(v, R.id.widget_audio_artwork);
            assertEquals(b.getWidth(), b.getHeight());
            int w = b.getWidth();
            assertEquals(Color.RED, b.getPixel(w / 2, w / 2));
            // The very corner is transparent in all three shapes.
            assertEquals(0, Color.alpha(b.getPixel(0, 0)));
            // A tenth in from the corner is outside a circle but inside the pill's 22% rounding.
            int nearCorner = Color.alpha(b.getPixel(w / 10, w / 10));
            // At w/10 a point is 0.57w from the centre, beyond a circle's 0.5w radius. It is 0.17w
            // from the centre of a 0.22w corner arc, so it lies inside the rounded shape.
            assertTrue(layout == R.layout.widget_audio_pill ? nearCorner == 255 : nearCorner == 0);
        }
        // A path to a file that doesn't exist shows the fallback and leaves the artwork view
        // without a bitmap.
        prefs.edit().putString("audio_artwork_path", new File(app.getCacheDir(), "missing.png").getPath()).commit();
        View v = audio(R.layout.widget_audio_card);
        assertTrue(fallbackShown(v));
        assertNull(bitmap(v, R.id.widget_audio_artwork));
        // Bytes that don't decode as an image also end in the fallback.
        File notImage = new File(app.getCacheDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write("not an image".getBytes());
        }
        prefs.edit().putString("audio_artwork_path", notImage.getPath()).commit();
        assertTrue(fallbackShown(audio(R.layout.widget_audio_resume)));
    }

    @Test
    public void glassBackgroundBlursArtworkUnderModeVeil() throws Exception {
        // With no artwork, pixel (64, 64) of the light background is bright, with red above 200.
        int light = bitmap(audio(R.layout.widget_audio_resume), R.id.widget_audio_glass_bg).getPixel(64, 64);
        // Night resources apply from here on, so the card below is drawn under the dark veil.
        RuntimeEnvironment.setQualifiers("+night");
        int dark = bitmap(audio(R.layout.widget_audio_card), R.id.widget_audio_glass_bg).getPixel(64, 64);
        assertTrue(Color.red(light) > 200 && Color.red(dark) < 60);
        prefs.edit().putString("audio_artwork_path", image(300, 300, Color.BLUE).getPath()).commit();
        // With blue artwork, the blur shows through the night veil: blue exceeds red by more than
        // 40.
        int tinted = bitmap(audio(R.layout.widget_audio_resume), R.id.widget_audio_glass_bg).getPixel(64, 64);
        assertTrue(Color.blue(tinted) > Color.red(tinted) + 40);
    }

    @Test
    public void discAngleStepsOnlyWhilePlaying() {
        prefs.edit().putBoolean("audio_is_playing", true).commit();
        View v = audio(R.layout.widget_audio_resume);
        // The angle is stored per widget id in the same preferences, under a key whose prefix
        // differs for the card.
        String key = "audio_widget_" + lastId + "_angle";
        // Creation already stepped the angle once, from 0 to 30.
        assertEquals(30f, prefs.getFloat(key, -1f), 0f);
        assertEquals(60f, update().findViewById(R.id.widget_audio_artwork_spinner).getRotation(), 0f);
        prefs.edit().putFloat(key, 345f).commit();
        // 345 + 30 = 375, which wraps to 15.
        assertEquals(15f, update().findViewById(R.id.widget_audio_artwork_spinner).getRotation(), 0f);
        prefs.edit().putBoolean("audio_is_playing", false).commit();
        // While paused, the angle stays at 15.
        assertEquals(15f, update().findViewById(R.id.widget_audio_artwork_spinner).getRotation(), 0f);

        audio(R.layout.widget_audio_card);
        String cardKey = "audio_card_widget_" + lastId + "_angle";
        // The card was made while paused, so it stores 0 without stepping.
        assertEquals(0f, prefs.getFloat(cardKey, -1f), 0f);
        prefs.edit().putBoolean("audio_is_playing", true).commit();
        assertEquals(30f, update().findViewById(R.id.widget_audio_artwork_spinner).getRotation(), 0f);
        // The stored value advances together with the shown rotation.
        assertEquals(30f, prefs.getFloat(cardKey, -1f), 0f);
    }

    @Test
    public void audioTapsOpenLinksOrSendMediaKeys() {
        View v = audio(R.layout.widget_audio_resume);
        for (int id : new int[] {R.id.widget_audio_artwork_frame, R.id.widget_audio_title, R.id.widget_audio_artist}) {
            // Artwork, title and artist all open the now-playing link.
            assertOpens("webaura://widget/audio-now", tap(v, id));
        }
        assertOpens("webaura://widget/audio-favorite", tap(v, R.id.widget_audio_favorite));
        // The play/pause view sends key code 85 as a key-down.
        assertKey(85, tap(v, R.id.widget_audio_play_pause));
        // Without a previous or next track the buttons open the now-playing screen.
        assertOpens("webaura://widget/audio-now", tap(v, R.id.widget_audio_prev));
        assertOpens("webaura://widget/audio-now", tap(v, R.id.widget_audio_next));
        prefs.edit().putBoolean("audio_has_prev", true).putBoolean("audio_has_next", true).commit();
        v = update();
        // With audio_has_prev and audio_has_next set, prev and next send key codes 88 and 87.
        assertKey(88, tap(v, R.id.widget_audio_prev));
        assertKey(87, tap(v, R.id.widget_audio_next));

        v = audio(R.layout.widget_audio_card);
        // The card's shuffle opens now-playing, and its like button opens the favorite link.
        assertOpens("webaura://widget/audio-now", tap(v, R.id.widget_audio_shuffle));
        assertOpens("webaura://widget/audio-favorite", tap(v, R.id.widget_audio_like));
        assertKey(85, tap(v, R.id.widget_audio_play_pause));
        // audio_has_prev and audio_has_next are still true from above, so both buttons send keys.
        assertKey(88, tap(v, R.id.widget_audio_prev));
        assertKey(87, tap(v, R.id.widget_audio_next));

        v = audio(R.layout.widget_audio_pill);
        assertOpens("webaura://widget/audio-now", tap(v, R.id.widget_audio_artwork_frame));
        assertKey(85, tap(v, R.id.widget_audio_play_pause));
        assertKey(87, tap(v, R.id.widget_audio_next));
        prefs.edit().putBoolean("audio_has_next", false).commit();
        // Clearing audio_has_next turns the pill's next button back into the now-playing link.
        assertOpens("webaura://widget/audio-now", tap(update(), R.id.widget_audio_next));
    }

    @Test
    public void searchTapsOpenTheirLinks() {
        View v = show(WebAuraMinimalWidgetProvider.class, R.layout.widget_search_minimal);
        // The minimal widget's pill and incognito action each open their link in MainActivity.
        assertOpens("webaura://widget/search", tap(v, R.id.widget_search_pill));
        assertOpens("webaura://widget/incognito", tap(v, R.id.action_incognito));
        v = show(WebAuraSearchWidgetProvider.class, R.layout.widget_search_shortcuts);
        // Each shortcut id opens the link paired with it here.
        assertOpens("webaura://widget/search", tap(v, R.id.widget_search_pill));
        assertOpens("webaura://widget/incognito", tap(v, R.id.action_browser));
        assertOpens("webaura://widget/tabs", tap(v, R.id.action_audio));
        assertOpens("webaura://widget/downloads", tap(v, R.id.action_downloads));
        assertOpens("webaura://widget/bookmarks", tap(v, R.id.shortcut_1));
        assertOpens("webaura://widget/protected", tap(v, R.id.action_play_url));
    }
}
