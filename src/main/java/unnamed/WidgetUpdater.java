package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.zenrirel.webaura.R;

/**
 * Last bindings the widget providers apply before they push their RemoteViews. They only label
 * the tap targets from the same "HomeWidgetPreferences" values the providers read, so a screen
 * reader announces what a tap does now.
 */
public final class WidgetUpdater {

    private WidgetUpdater() {
    }

    /**
     * Labels the play/pause button of an audio widget with the action a tap sends: "Pause" while
     * audio_is_playing is true, else "Play".
     */
    public static void bindPlayerState(Context context, RemoteViews views, SharedPreferences prefs, int appWidgetId) {
        boolean isPlaying = prefs.getBoolean("audio_is_playing", false);
        // A missing value counts as false, so a widget with no stored state offers "Play".
        views.setContentDescription(R.id.widget_audio_play_pause, isPlaying ? "Pause" : "Play");
    }

    /**
     * Labels the search pill of a search widget with the title it shows, widget_title or the same
     * "Search or paste link" default the providers use.
     */
    public static void bindSearchState(Context context, RemoteViews views, SharedPreferences prefs, int appWidgetId) {
        // Read with a null default, so only a missing key falls back to the default label.
        String title = prefs.getString("widget_title", null);
        views.setContentDescription(R.id.widget_search_pill, title != null ? title : "Search or paste link");
    }
}
