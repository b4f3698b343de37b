package com.zenrirel.webaura;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import android.widget.RemoteViews;

import java.io.File;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import unnamed.WidgetUpdater;
import unnamed.ArtworkUtils;

public final class WebAuraAudioWidgetProvider extends AppWidgetProvider {
    /**
     * Builds a broadcast to the app's media button receiver carrying the given key code, which
     * its data names too, so that intents for different keys are never merged. Callers pass
     * distinct request codes so each button keeps its own PendingIntent.
     */
    public static PendingIntent createMediaButtonIntent(Context context, int keyCode, int request) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(new ComponentName(context.getPackageName(), "androidx.media.session.MediaButtonReceiver"));
        intent.setData(Uri.parse("webaura://media-key/" + keyCode));
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, request, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Opens MainActivity with ACTION_VIEW and the given URL as its data. NEW_TASK is needed
     * because a widget starts it from outside any activity, and CLEAR_TOP reuses a running
     * instance. The request code keeps PendingIntents that share a URL apart, so
     * FLAG_UPDATE_CURRENT cannot make one button's intent overwrite another's.
     */
    public static PendingIntent createUrlIntent(Context context, String url, int request) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, request, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Returns a stored number as a long whether it was saved as Long, Integer or another Number. A
     * missing key, a non-numeric value or any exception gives 0. For example, an Integer 5000
     * becomes 5000L and a String becomes 0.
     */
    public static long getLongPreference(SharedPreferences sharedPreferences, String key) {
        try {
            // Reading the raw value through getAll avoids the ClassCastException that getLong
            // throws when the value was stored as an Integer.
            Object value = sharedPreferences.getAll().get(key);
            if (value instanceof Long) {
                return ((Number) value).longValue();
            }
            if (value instanceof Integer) {
                return ((Number) value).intValue();
            }
            return value instanceof Number ? ((Number) value).longValue() : 0L;
        } catch (Throwable e) {
            return 0L;
        }
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        String title;
        String artist;
        String imagePath;
        for (int appWidgetId : appWidgetIds) {
            // The same store holds both the player state read here and the per-widget disc angle
            // written further down.
            SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_audio_resume);
            String storedTitle = sharedPreferences.getString("audio_title", null);
            if (storedTitle != null) {
                title = StringsKt.trim(storedTitle).toString();
            } else {
                title = null;
            }
            // Both a missing title and one that is blank after trimming show the placeholder text,
            // and the artist below follows the same rule.
            if (title == null) {
                title = "";
            }
            if (title.length() == 0) {
                title = "Nothing playing";
            }
            String storedArtist = sharedPreferences.getString("audio_artist", null);
            if (storedArtist != null) {
                artist = StringsKt.trim(storedArtist).toString();
            } else {
                artist = null;
            }
            if (artist == null) {
                artist = "";
            }
            if (artist.length() == 0) {
                artist = "Open WebAura to play";
            }
            boolean isPlaying = sharedPreferences.getBoolean("audio_is_playing", false);
            boolean hasNext = sharedPreferences.getBoolean("audio_has_next", false);
            boolean hasPrevious = sharedPreferences.getBoolean("audio_has_prev", false);
            boolean isFavorite = sharedPreferences.getBoolean("audio_is_favorite", false);
            // Position and duration default to 0 when absent, and a zero duration leaves the
            // progress bar empty.
            long positionMs = getLongPreference(sharedPreferences, "audio_position_ms");
            long durationMs = getLongPreference(sharedPreferences, "audio_duration_ms");
            remoteViews.setTextViewText(R.id.widget_audio_title, title);
            remoteViews.setTextViewText(R.id.widget_audio_artist, artist);
            int progress = 0;
            if (durationMs > 0) {
                // Progress is scaled to the bar's maximum of 1000 and clamped. For example, 30000
                // ms of 120000 ms gives 250, and a position past the duration gives 1000.
                progress = (int) RangesKt.coerceIn((positionMs / ((double) durationMs)) * 1000.0d, 0.0d, 1000.0d);
            }
            remoteViews.setProgressBar(R.id.widget_audio_progress, 1000, progress, false);
            remoteViews.setImageViewResource(R.id.widget_audio_play_pause_icon, isPlaying ? R.drawable.ic_widget_pause : R.drawable.ic_widget_play);
            // Night mode is read from the current configuration on each update, so the tints
            // follow the system theme whenever the widget refreshes.
            boolean isDarkMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            int controlColor = isDarkMode ? -285212673 : -300871407;
            int secondaryColor = isDarkMode ? -1275068417 : -1726934767;
            // Each styling call is wrapped on its own, so a failure in one leaves the remaining
            // styling and the rest of the update to go ahead.
            try {
                remoteViews.setInt(R.id.widget_audio_play_pause_icon, "setColorFilter", -1);
            } catch (Throwable ignored) {
            }
            try {
                remoteViews.setInt(R.id.widget_audio_prev_icon, "setColorFilter", controlColor);
            } catch (Throwable ignored) {
            }
            try {
                remoteViews.setInt(R.id.widget_audio_next_icon, "setColorFilter", controlColor);
            } catch (Throwable ignored) {
            }
            try {
                remoteViews.setTextColor(R.id.widget_audio_title, isDarkMode ? -1 : -15658735);
            } catch (Throwable ignored) {
            }
            try {
                remoteViews.setTextColor(R.id.widget_audio_artist, secondaryColor);
            } catch (Throwable ignored) {
            }
            // The favorite color replaces secondaryColor only after the artist text has been
            // tinted, so the artist keeps the normal secondary color.
            if (isFavorite) {
                secondaryColor = -1763030;
            }
            try {
                remoteViews.setInt(R.id.widget_audio_favorite, "setColorFilter", secondaryColor);
            } catch (Throwable ignored) {
            }
            String string3 = sharedPreferences.getString("audio_artwork_path", "");
            if (string3 == null) {
                imagePath = "";
            } else {
                imagePath = string3;
            }
            Bitmap artwork = null;
            if (imagePath.length() != 0) {
                File artworkFile = new File(imagePath);
                // A missing or unreadable file skips decoding and leaves artwork null, which shows
                // the fallback view.
                if (artworkFile.exists() && artworkFile.canRead()) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass decodes bounds only, so the sample size is chosen without
                        // loading the full image into memory.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, options);
                        int outWidth = options.outWidth;
                        // An undecodable file reports non-positive dimensions and is treated as
                        // having no artwork.
                        if (outWidth <= 0 || options.outHeight <= 0) {
                            artwork = null;
                        } else {
                            // Worked trace: for 1000×800, max is 1000; 1000/2=500 and 1000/4=250
                            // both reach 200, but 1000/8=125 does not, so sampleSize is 4 and the
                            // decoded image is about 250×200.
                            int maxDimension = Math.max(outWidth, options.outHeight);
                            // Largest power-of-two sample size that keeps the longer side at 200px or more
                            int sampleSize = 1;
                            while (maxDimension / (sampleSize * 2) >= 200) {
                                sampleSize *= 2;
                            }
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            options2.inSampleSize = sampleSize;
                            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap decoded = BitmapFactory.decodeFile(imagePath, options2);
                            if (decoded != null) {
                                int size = Math.min(decoded.getWidth(), decoded.getHeight());
                                // The bitmap is center-cropped to a square on its shorter side.
                                // For example, 250×200 gives size 200 with a left offset of 25 and
                                // a top offset of 0.
                                Bitmap square = (decoded.getWidth() == size && decoded.getHeight() == size) ? decoded : Bitmap.createBitmap(decoded, (decoded.getWidth() - size) / 2, (decoded.getHeight() - size) / 2, size, size);
                                // The decoded bitmap is recycled only when cropping produced a new
                                // one, because otherwise square still refers to it.
                                if (square != decoded) {
                                    decoded.recycle();
                                }
                                // The square is drawn as a filled circle through a clamped bitmap
                                // shader, with Paint flag 1 for anti-aliasing. This leaves pixels
                                // outside the circle transparent in the ARGB_8888 result.
                                Bitmap circle = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(circle);
                                Paint paint = new Paint(1);
                                paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                                float radius = square.getWidth() / 2.0f;
                                canvas.drawCircle(radius, radius, radius, paint);
                                artwork = circle;
                            }
                        }
                    } catch (Throwable e) {
                        Log.w("WebAuraAudioWidget", "loadCircleArtwork failed for " + imagePath, e);
                        artwork = null;
                    }
                }
            }
            // The artwork and its fallback view are shown one at a time: a bitmap hides the
            // fallback, and null clears the image and shows it.
            if (artwork != null) {
                remoteViews.setImageViewBitmap(R.id.widget_audio_artwork, artwork);
                remoteViews.setViewVisibility(R.id.widget_audio_artwork_fallback, View.GONE);
            } else {
                remoteViews.setImageViewBitmap(R.id.widget_audio_artwork, null);
                remoteViews.setViewVisibility(R.id.widget_audio_artwork_fallback, View.VISIBLE);
            }
            try {
                boolean darkBackground = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                // The background is built from the circular artwork, which may be null. A null
                // result or any exception clears the background image.
                Bitmap glassBackground = ArtworkUtils.makeGlassBackground(artwork, darkBackground);
                if (glassBackground != null) {
                    remoteViews.setImageViewBitmap(R.id.widget_audio_glass_bg, glassBackground);
                } else {
                    remoteViews.setImageViewBitmap(R.id.widget_audio_glass_bg, null);
                }
            } catch (Throwable e) {
                remoteViews.setImageViewBitmap(R.id.widget_audio_glass_bg, null);
            }
            try {
                // Advance the disc angle on every update while playing
                String angleKey = "audio_widget_" + appWidgetId + "_angle";
                float angle = sharedPreferences.getFloat(angleKey, 0.0f);
                if (isPlaying) {
                    // Each update adds 30 degrees while playing and wraps at 360, so 350 becomes
                    // 20. While paused the angle stays where it was.
                    angle = (angle + 30.0f) % 360.0f;
                }
                // The angle is written back on every update, which makes the next update continue
                // from this position.
                sharedPreferences.edit().putFloat(angleKey, angle).apply();
                remoteViews.setFloat(R.id.widget_audio_artwork_spinner, "setRotation", angle);
            } catch (Throwable e) {
                Log.w("WebAuraAudioWidget", "Disc rotation failed: " + e.getMessage());
            }
            // The offsets from the widget ID give each view its own request code, so the three
            // views that open the same link keep separate PendingIntents.
            remoteViews.setOnClickPendingIntent(R.id.widget_audio_artwork_frame, createUrlIntent(context, "webaura://widget/audio-now", appWidgetId + 100));
            remoteViews.setOnClickPendingIntent(R.id.widget_audio_title, createUrlIntent(context, "webaura://widget/audio-now", appWidgetId + 110));
            remoteViews.setOnClickPendingIntent(R.id.widget_audio_artist, createUrlIntent(context, "webaura://widget/audio-now", appWidgetId + 120));
            try {
                remoteViews.setOnClickPendingIntent(R.id.widget_audio_favorite, createUrlIntent(context, "webaura://widget/audio-favorite", appWidgetId + 130));
            } catch (Throwable ignored) {
            }
            remoteViews.setOnClickPendingIntent(R.id.widget_audio_play_pause, createMediaButtonIntent(context, 85, appWidgetId + 200));
            // When there is no previous track, and likewise no next track below, the button opens
            // the now-playing link instead of sending a media key.
            remoteViews.setOnClickPendingIntent(R.id.widget_audio_prev, hasPrevious ? createMediaButtonIntent(context, 88, appWidgetId + 300) : createUrlIntent(context, "webaura://widget/audio-now", appWidgetId + 310));
            remoteViews.setOnClickPendingIntent(R.id.widget_audio_next, hasNext ? createMediaButtonIntent(context, 87, appWidgetId + 400) : createUrlIntent(context, "webaura://widget/audio-now", appWidgetId + 410));
            // This call runs after all the bindings above, so whatever it sets on the same views
            // is applied later and wins.
            WidgetUpdater.bindPlayerState(context, remoteViews, sharedPreferences, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
