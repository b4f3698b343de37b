/*
 * Renders the compact audio pill widget from the same "HomeWidgetPreferences" values the card
 * widget reads, with fewer controls: title, artist, progress, play/pause and next. For each widget
 * id, onUpdate fills a RemoteViews with text, a 0–1000 progress value, night-mode tints and a
 * rounded-square artwork bitmap. It wires clicks to MainActivity or to the androidx
 * MediaButtonReceiver, then pushes the views. Unlike the card, it writes nothing back to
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
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import unnamed.WidgetUpdater;

public final class WebAuraAudioPillWidgetProvider extends AppWidgetProvider {
    /**
     * Opens MainActivity on the fixed now-playing deep link. Because the data is always the same,
     * only the request code tells these PendingIntents apart, and FLAG_UPDATE_CURRENT refreshes an
     * existing one with the same code.
     */
    public static PendingIntent createOpenNowPlayingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("webaura://widget/audio-now"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Broadcasts a media key DOWN event to the androidx MediaButtonReceiver. The data URI for each
     * key keeps the play/pause and next intents distinct, since the key extra does not count when
     * PendingIntents are matched.
     */
    public static PendingIntent createMediaButtonIntent(Context context, int keyCode, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(new ComponentName(context.getPackageName(), "androidx.media.session.MediaButtonReceiver"));
        intent.setData(Uri.parse("webaura://media-key/" + keyCode));
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns a stored number as a long whatever boxed type saved it. A missing key, a non-number
     * value or any read failure gives 0; getLong alone would throw on an Integer.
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
            SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_audio_pill);

            String title = prefs.getString("audio_title", null);
            // A blank title or artist falls back to the placeholder just as a missing one does, so
            // a value of only whitespace never shows.
            String trackTitle = title != null && !StringsKt.isBlank(title) ? title : "Nothing playing";
            boolean isPlaying = prefs.getBoolean("audio_is_playing", false);
            String pref = prefs.getString("audio_artist", null);
            String trackArtist = pref != null && !StringsKt.isBlank(pref) ? pref : "Open WebAura to play";
            boolean hasNext = prefs.getBoolean("audio_has_next", false);
            long position = getLongPref(prefs, "audio_position_ms");
            long duration = getLongPref(prefs, "audio_duration_ms");

            views.setTextViewText(R.id.widget_audio_title, trackTitle);
            views.setTextViewText(R.id.widget_audio_artist, trackArtist);

            // Same 0–1000 scale as the card: 45000 of 180000 ms gives 250. A non-positive duration
            // leaves the bar at 0, and a position past the end clamps to 1000.
            int progress = 0;
            if (duration > 0L) {
                progress = (int) RangesKt.coerceIn(((double) position / (double) duration) * 1000.0D, 0.0D, 1000.0D);
            }
            views.setProgressBar(R.id.widget_audio_progress, 1000, progress, false);
            views.setImageViewResource(R.id.widget_audio_play_pause_icon, isPlaying ? R.drawable.ic_widget_pause : R.drawable.ic_widget_play);

            // The next icon gets the primary tint only when a next track exists and the dimmer
            // secondary tint otherwise. Each tint call is wrapped so that one failure does not
            // stop the rest.
            boolean isDark = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            int primaryTint = isDark ? -285212673 : -300871407;
            int titleTint = isDark ? -1 : -15658735;
            int secondaryTint = isDark ? -1342177281 : -1726934767;
            try { views.setInt(R.id.widget_audio_play_pause_icon, "setColorFilter", primaryTint); } catch (Throwable ignored) {}
            try { views.setInt(R.id.widget_audio_next_icon, "setColorFilter", hasNext ? primaryTint : secondaryTint); } catch (Throwable ignored) {}
            try { views.setTextColor(R.id.widget_audio_title, titleTint); } catch (Throwable ignored) {}
            try { views.setTextColor(R.id.widget_audio_artist, secondaryTint); } catch (Throwable ignored) {}

            // Missing, unreadable or undecodable artwork leaves pillArtwork null and shows the
            // fallback view.
            String artPath = prefs.getString("audio_artwork_path", "");
            if (artPath == null) { artPath = ""; }
            Bitmap pillArtwork = null;
            if (artPath.length() != 0) {
                File artFile = new File(artPath);
                if (artFile.exists() && artFile.canRead()) {
                    try {
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(artPath, bounds);
                        int srcW = bounds.outWidth;
                        int srcH = bounds.outHeight;
                        if (srcW > 0 && srcH > 0) {
                            // Doubles the sample size while the longest side, halved once more,
                            // stays at least 96. A 1000 px side goes 500, 250, 125 and stops
                            // before 62, so 8 is used and the decode is about 125 px. An image
                            // under 192 px keeps size 1.
                            int sampleSize = 1;
                            int maxSide = Math.max(srcW, srcH);
                            while ((maxSide / (sampleSize * 2)) >= 96) {
                                sampleSize *= 2;
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = sampleSize;
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap decoded = BitmapFactory.decodeFile(artPath, options);
                            if (decoded != null) {
                                // Centre-crops to a square. The source is recycled only if
                                // createBitmap made a new bitmap.
                                int min = Math.min(decoded.getWidth(), decoded.getHeight());
                                if (decoded.getWidth() != min || decoded.getHeight() != min) {
                                    Bitmap cropped = Bitmap.createBitmap(decoded, (decoded.getWidth() - min) / 2, (decoded.getHeight() - min) / 2, min, min);
                                    if (decoded != cropped) decoded.recycle();
                                    decoded = cropped;
                                }
                                // Draws the square as a rounded rectangle with a corner radius of
                                // 22% of its side, which is 27.5 px for a 125 px image, and leaves
                                // the corners transparent.
                                Bitmap out = Bitmap.createBitmap(decoded.getWidth(), decoded.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(out);
                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                paint.setShader(new BitmapShader(decoded, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                                float radius = decoded.getWidth() * 0.22f;
                                canvas.drawRoundRect(new RectF(0.0f, 0.0f, decoded.getWidth(), decoded.getHeight()), radius, radius, paint);
                                pillArtwork = out;
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure while decoding or drawing is logged, and pillArtwork stays
                        // null.
                        Log.w("WebAuraAudioPill", "Pill loadRoundedArtwork failed for " + artPath, t);
                    }
                }
            }
            // With artwork, the fallback is hidden; otherwise the image is cleared and the
            // fallback is shown.
            if (pillArtwork != null) {
                views.setImageViewBitmap(R.id.widget_audio_artwork, pillArtwork);
                views.setViewVisibility(R.id.widget_audio_artwork_fallback, View.GONE);
            } else {
                views.setImageViewBitmap(R.id.widget_audio_artwork, null);
                views.setViewVisibility(R.id.widget_audio_artwork_fallback, View.VISIBLE);
            }

            // Offsets 7100–7211 above the widget id keep the request code of each button distinct
            // within one widget. With no next track, the next button opens the now-playing screen
            // instead of sending a key.
            views.setOnClickPendingIntent(R.id.widget_audio_artwork_frame, createOpenNowPlayingIntent(context, appWidgetId + 7100));
            views.setOnClickPendingIntent(R.id.widget_audio_title, createOpenNowPlayingIntent(context, appWidgetId + 7110));
            views.setOnClickPendingIntent(R.id.widget_audio_play_pause, createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, appWidgetId + 7200));
            views.setOnClickPendingIntent(R.id.widget_audio_next, hasNext
                    ? createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_NEXT, appWidgetId + 7210)
                    : createOpenNowPlayingIntent(context, appWidgetId + 7211));

            // bindPlayerState runs after every binding above, so anything it sets on these views
            // takes precedence; updateAppWidget then pushes them for this id.
            WidgetUpdater.bindPlayerState(context, views, prefs, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
