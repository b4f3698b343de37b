package com.zenrirel.webaura;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import unnamed.WidgetUpdater;
import unnamed.HomeWidgetProvider;

public final class WebAuraSearchWidgetProvider extends HomeWidgetProvider {
    /**
     * The URL's hash is the request code, so each link has its own PendingIntent. SINGLE_TOP and
     * CLEAR_TOP deliver the link to a running MainActivity instead of stacking a new one.
     */
    public static void bindUrlClick(RemoteViews views, Context context, int viewId, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url), context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, url.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

    @Override // unnamed.HomeWidgetProvider
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences widgetData) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_search_shortcuts);
            String title = "Search or paste link";
            String string = widgetData.getString("widget_title", "Search or paste link");
            if (string != null) {
                title = string;
            }
            remoteViews.setTextViewText(R.id.widget_title, title);
            // Each binding pairs a view ID with a fixed link, and the link alone decides what
            // MainActivity opens, whatever the view ID is called.
            bindUrlClick(remoteViews, context, R.id.widget_search_pill, "webaura://widget/search");
            bindUrlClick(remoteViews, context, R.id.action_browser, "webaura://widget/incognito");
            bindUrlClick(remoteViews, context, R.id.action_audio, "webaura://widget/tabs");
            bindUrlClick(remoteViews, context, R.id.action_downloads, "webaura://widget/downloads");
            bindUrlClick(remoteViews, context, R.id.shortcut_1, "webaura://widget/bookmarks");
            bindUrlClick(remoteViews, context, R.id.action_play_url, "webaura://widget/protected");
            // The count defaults to 0 when the key is absent and is passed as the format argument
            // of the widget_hub_protected_count string.
            remoteViews.setTextViewText(R.id.widget_hub_protected_count, context.getString(R.string.widget_hub_protected_count, Integer.valueOf(widgetData.getInt("ads_blocked_today", 0))));
            WidgetUpdater.bindSearchState(context, remoteViews, widgetData, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
