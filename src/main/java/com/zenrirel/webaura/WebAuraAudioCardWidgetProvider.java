/*
 * Renders the audio card home-screen widget from values stored in the "HomeWidgetPreferences"
 * SharedPreferences. For each widget id, onUpdate reads the track text, play flags, position and
 * duration. It fills a RemoteViews with text, progress, theme tints, a circular artwork bitmap, a
 * glass background and a rotation angle, wires each button to a PendingIntent, then pushes the
 * views. A button either opens MainActivity on a webaura deep link or broadcasts a media key to
 * the androidx MediaButtonReceiver. The disc angle is the only value the provider writes back to
 * preferences.
 */
package com.zenrirel.webaura;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

import unnamed.ArtworkUtils;
import kotlin.ranges.RangesKt;
import unnamed.WidgetUpdater;

public final class WebAuraAudioCardWidgetProvider extends AppWidgetProvider {
    /**
     * Builds a PendingIntent that opens MainActivity on the given deep link. NEW_TASK lets a click
     * from the widget start the activity, and CLEAR_TOP removes any activities above an existing
     * MainActivity. A PendingIntent with the same request code and deep link is reused, and
     * FLAG_UPDATE_CURRENT refreshes its contents.
     */
    public static PendingIntent createActivityIntent(Context context, String deepLink, int requestCode) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(deepLink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sends a media key DOWN event to the androidx MediaButtonReceiver in this package. The key
     * code is carried in an extra, which does not make intents distinct, and in the data, which
     * keeps play, previous and next apart whatever their request codes.
     */
    public static PendingIntent createMediaButtonIntent(Context context, int keyCode, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(new ComponentName(context.getPackageName(), "androidx.media.session.MediaButtonReceiver"));
        intent.setData(Uri.parse("webaura://media-key/" + keyCode));
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Reads a numeric preference whatever boxed type it was saved as, because getLong alone would
     * throw on an Integer. Long and Integer are matched first, then any other Number, so a Float
     * or Double is truncated. A missing key, a non-number value or any exception while reading the
     * map gives 0.
     */
    public static long getLongPref(SharedPreferences prefs, String key) {
        try {
            Object value = prefs.getAll().get(key);
            if (value instanceof Long) return (Long) value;
            if (value instanceof Integer) return ((Integer) value).longValue();
            if (value instanceof Number) return ((Number) value).longValue();
            return 0L;
        } catch (Throwable ignored) {
            return 0L;
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Preferences and a fresh RemoteViews are taken on every pass, so each widget id gets
            // the full set of bindings from the same stored state.
            SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_audio_card);

            // Only a missing key falls back to the placeholder text; an empty stored string is
            // shown as it is.
            String title = prefs.getString("audio_title", null);
            if (title == null) { title = "Nothing playing"; }
            String artist = prefs.getString("audio_artist", null);
            if (artist == null) { artist = "Open WebAura to play"; }
            boolean isPlaying = prefs.getBoolean("audio_is_playing", false);
            boolean hasNext = prefs.getBoolean("audio_has_next", false);
            boolean hasPrev = prefs.getBoolean("audio_has_prev", false);
            boolean isFavorite = prefs.getBoolean("audio_is_favorite", false);
            long position = getLongPref(prefs, "audio_position_ms");
            long duration = getLongPref(prefs, "audio_duration_ms");

            views.setTextViewText(R.id.widget_audio_title, title);
            views.setTextViewText(R.id.widget_audio_artist, artist);
            views.setImageViewResource(R.id.widget_audio_play_pause_icon, isPlaying ? R.drawable.ic_widget_pause : R.drawable.ic_widget_play);

            // Progress uses a 0–1000 scale: 30000 ms of 120000 ms gives 0.25 × 1000 = 250, and a
            // position past the duration clamps to 1000. A zero or negative duration leaves the
            // bar at 0 and avoids dividing by zero.
            int progress = 0;
            if (duration > 0L) {
                progress = (int) RangesKt.coerceIn(((double) position / (double) duration) * 1000.0D, 0.0D, 1000.0D);
            }
            views.setProgressBar(R.id.widget_audio_progress, 1000, progress, false);

            // A non-empty "audio_position_label" is shown verbatim. An empty or missing one
            // becomes null, so the time is computed from the position instead.
            String repaintedPositionLabel = prefs.getString("audio_position_label", "");
            if (repaintedPositionLabel == null || repaintedPositionLabel.length() <= 0) {
                repaintedPositionLabel = null;
            }
            String displayTime;
            if (repaintedPositionLabel != null) {
                displayTime = repaintedPositionLabel;
            } else if (position <= 0L) {
                displayTime = "00:00";
            } else {
                // Minutes are not wrapped into hours: 125000 ms is 125 s and shows "02:05", while
                // 3725000 ms shows "62:05".
                long totalSec = position / 1000L;
                long mm = totalSec / 60L;
                long ss = totalSec % 60L;
                displayTime = String.format("%02d:%02d", mm, ss);
            }
            views.setTextViewText(R.id.widget_audio_time, displayTime);

            // Picks one of two fixed tint sets depending on whether the system is in night mode.
            // Each call below is wrapped so that a failure to record one tint does not stop the
            // rest of the update.
            boolean isDarkI = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            int iconTint = isDarkI ? -285212673 : -300871407;
            int softTint = isDarkI ? -1275068417 : -1726934767;
            int textTint = isDarkI ? -1 : -15658735;

            // The play/pause icon keeps the same filter in both themes.
            try { views.setInt(R.id.widget_audio_play_pause_icon, "setColorFilter", -1); } catch (Throwable ignored) {}
            try { views.setInt(R.id.widget_audio_prev_icon, "setColorFilter", iconTint); } catch (Throwable ignored) {}
            try { views.setInt(R.id.widget_audio_next_icon, "setColorFilter", iconTint); } catch (Throwable ignored) {}
            try { views.setInt(R.id.widget_audio_shuffle_icon, "setColorFilter", softTint); } catch (Throwable ignored) {}
            try { views.setTextColor(R.id.widget_audio_title, textTint); } catch (Throwable ignored) {}
            try { views.setTextColor(R.id.widget_audio_artist, softTint); } catch (Throwable ignored) {}
            try { views.setTextColor(R.id.widget_audio_time, softTint); } catch (Throwable ignored) {}
            // A favourite track gets one fixed like colour in both themes; otherwise the icon
            // follows the soft tint.
            try { views.setInt(R.id.widget_audio_like_icon, "setColorFilter", isFavorite ? -1763030 : softTint); } catch (Throwable ignored) {}

            // A missing, null, nonexistent or unreadable path leaves artwork null, which shows the
            // fallback view below.
            String artPath = prefs.getString("audio_artwork_path", "");
            if (artPath == null) { artPath = ""; }
            Bitmap artwork = null;
            if (artPath.length() != 0) {
                File artFile = new File(artPath);
                if (artFile.exists() && artFile.canRead()) {
                    try {
                        // The first pass decodes only the image header, which gives the size
                        // without allocating pixels.
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(artPath, bounds);
                        int srcW = bounds.outWidth;
                        int srcH = bounds.outHeight;
                        if (srcW > 0 && srcH > 0) {
                            // Doubles the power-of-two sample size while the longest side would
                            // still be at least 200 after the next halving. For a 1000 px side, 2
                            // gives 500 and 4 gives 250, but 8 would give 125, so 4 is used and
                            // the decode is about 250 px.
                            int sampleSize = 1;
                            int maxSide = Math.max(srcW, srcH);
                            int target = 200;
                            while (true) {
                                int s = sampleSize * 2;
                                if ((maxSide / s) < target) break;
                                sampleSize = s;
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = sampleSize;
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap decoded = BitmapFactory.decodeFile(artPath, options);
                            if (decoded != null) {
                                // Centre-crops to a square: a 300×200 decode gives min 200, an x
                                // offset of 50 and a y offset of 0. The source is recycled only
                                // when createBitmap returned a new bitmap, so the bitmap still in
                                // use is never freed.
                                int min = Math.min(decoded.getWidth(), decoded.getHeight());
                                if (decoded.getWidth() != min || decoded.getHeight() != min) {
                                    Bitmap cropped = Bitmap.createBitmap(decoded, (decoded.getWidth() - min) / 2, (decoded.getHeight() - min) / 2, min, min);
                                    if (decoded != cropped) { decoded.recycle(); }
                                    decoded = cropped;
                                }
                                // Draws the square through a shader onto a transparent bitmap as a
                                // circle of radius width/2, so everything outside the inscribed
                                // circle stays transparent.
                                Bitmap rounded = Bitmap.createBitmap(decoded.getWidth(), decoded.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(rounded);
                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                paint.setShader(new BitmapShader(decoded, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                                float radius = decoded.getWidth() / 2.0f;
                                canvas.drawCircle(radius, radius, radius, paint);
                                artwork = rounded;
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure while decoding, cropping or drawing is logged, and artwork
                        // stays null.
                        Log.w("WebAuraAudioCard", "loadCircleArtwork failed for " + artPath, t);
                    }
                }
            }

            // With artwork, the fallback view is hidden; without it, the image is set to null and
            // the fallback is shown.
            if (artwork != null) {
                views.setImageViewBitmap(R.id.widget_audio_artwork, artwork);
                views.setViewVisibility(R.id.widget_audio_artwork_fallback, View.GONE);
            } else {
                views.setImageViewBitmap(R.id.widget_audio_artwork, null);
                views.setViewVisibility(R.id.widget_audio_artwork_fallback, View.VISIBLE);
            }

            try {
                boolean isDark = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                // The glass background is built from the circular artwork, which may be null. If
                // building or binding it throws, the background image is cleared instead.
                Bitmap glass = ArtworkUtils.makeGlassBackground(artwork, isDark);
                views.setImageViewBitmap(R.id.widget_audio_glass_bg, glass);
            } catch (Throwable ignored) {
                views.setImageViewBitmap(R.id.widget_audio_glass_bg, null);
            }

            // Advance the stored disc angle on each update while playing.
            try {
                // The angle is stored under a key for each widget id, so every widget keeps its
                // own rotation. While playing, each update adds 30° and wraps at 360, so 330
                // becomes 0. While paused, the stored angle is written back unchanged.
                String angleKey = "audio_card_widget_" + appWidgetId + "_angle";
                float angle = prefs.getFloat(angleKey, 0.0f);
                if (isPlaying) { angle = (angle + 30.0f) % 360.0f; }
                prefs.edit().putFloat(angleKey, angle).apply();
                views.setFloat(R.id.widget_audio_artwork_spinner, "setRotation", angle);
            } catch (Throwable error) {
                Log.w("WebAuraAudioCard", "Card disc rotation failed: " + error.getMessage());
            }

            // Offsets from 5100 to 5410 keep every button's request code distinct for a given
            // widget id. Two widgets may share a code; their intents then differ by deep link or
            // key, or are the same.
            views.setOnClickPendingIntent(R.id.widget_audio_artwork_frame, createActivityIntent(context, "webaura://widget/audio-now", appWidgetId + 5100));
            views.setOnClickPendingIntent(R.id.widget_audio_title, createActivityIntent(context, "webaura://widget/audio-now", appWidgetId + 5110));
            views.setOnClickPendingIntent(R.id.widget_audio_artist, createActivityIntent(context, "webaura://widget/audio-now", appWidgetId + 5120));
            views.setOnClickPendingIntent(R.id.widget_audio_shuffle, createActivityIntent(context, "webaura://widget/audio-now", appWidgetId + 5130));
            views.setOnClickPendingIntent(R.id.widget_audio_like, createActivityIntent(context, "webaura://widget/audio-favorite", appWidgetId + 5140));
            views.setOnClickPendingIntent(R.id.widget_audio_play_pause, createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, appWidgetId + 5200));
            // With no previous track, the prev button opens the now-playing screen instead of
            // sending a media key; the next button follows the same rule with hasNext.
            views.setOnClickPendingIntent(R.id.widget_audio_prev, hasPrev
                    ? createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS, appWidgetId + 5300)
                    : createActivityIntent(context, "webaura://widget/audio-now", appWidgetId + 5310));
            views.setOnClickPendingIntent(R.id.widget_audio_next, hasNext
                    ? createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_NEXT, appWidgetId + 5400)
                    : createActivityIntent(context, "webaura://widget/audio-now", appWidgetId + 5410));

            // bindPlayerState runs after every binding above and before the views are pushed, so
            // any value it sets on the same views replaces the one set here.
            WidgetUpdater.bindPlayerState(context, views, prefs, appWidgetId);
            // Pushes the views for this one id; each pass of the loop repeats the whole build.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
