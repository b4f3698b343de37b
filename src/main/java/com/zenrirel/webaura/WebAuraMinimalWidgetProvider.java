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

public final class WebAuraMinimalWidgetProvider extends HomeWidgetProvider {
    /**
     * The URL's hash is the request code, so different links get separate PendingIntents. The same
     * link on several widget instances shares one, which FLAG_UPDATE_CURRENT refreshes.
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
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_search_minimal);
            String title = "Search or paste link";
            String string = widgetData.getString("widget_title", "Search or paste link");
            // getString already returns the default for a missing key, so this check only matters
            // when the stored value itself is null.
            if (string != null) {
                title = string;
            }
            remoteViews.setTextViewText(R.id.widget_title, title);
            bindUrlClick(remoteViews, context, R.id.widget_search_pill, "webaura://widget/search");
            bindUrlClick(remoteViews, context, R.id.action_incognito, "webaura://widget/incognito");
            WidgetUpdater.bindSearchState(context, remoteViews, widgetData, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
